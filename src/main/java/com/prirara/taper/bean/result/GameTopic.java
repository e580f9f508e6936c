/*
 * Pairs a topic with its list of games, using plain getters and setters with no checks, so either
 * field is null until set.
 */
package com.prirara.taper.bean.result;

import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Topic;

import java.util.List;

public class GameTopic {
    private List<Game> gameList;
    private Topic topic;

    public List<Game> getGameList() {
        return gameList;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setGameList(List<Game> gameList) {
        this.gameList = gameList;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }
}
