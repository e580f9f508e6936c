/*
 * Carries game and coin counters decoded from the "user_info" object nested inside User. It is
 * held only in memory, since UserDao stores no column for it.
 */
package com.prirara.taper.bean;

import com.google.gson.annotations.SerializedName;

public class UserExInfo
{
    /**
     * With no SerializedName, Gson reads the JSON key "coins", and a missing key leaves 0.
     */
    private int coins;

    @SerializedName( "total_game_time" )
    private long playTime;

    @SerializedName( "first_play_game" )
    private int playGameCoinStatus;

    @SerializedName( "first_wechat_bind" )
    private int wechatBindCoinStatus;


    public int getCoins()
    {
        return coins;
    }

    public int getPlayGameCoinStatus()
    {
        return playGameCoinStatus;
    }

    public long getPlayTime()
    {
        return playTime;
    }

    public int getWechatBindCoinStatus()
    {
        return wechatBindCoinStatus;
    }

    public void setCoins( int coins )
    {
        this.coins = coins;
    }

    public void setPlayGameCoinStatus( int playGameCoinStatus )
    {
        this.playGameCoinStatus = playGameCoinStatus;
    }

    public void setPlayTime( long playTime )
    {
        this.playTime = playTime;
    }

    public void setWechatBindCoinStatus( int wechatBindCoinStatus )
    {
        this.wechatBindCoinStatus = wechatBindCoinStatus;
    }
}
