/*
 * Holds a game tag list read from the "data" key of a response into tagList; other fields are
 * inherited from Base.
 */
package com.prirara.taper.bean.result;

import com.google.gson.annotations.SerializedName;

import com.prirara.taper.bean.Base;
import com.prirara.taper.bean.IdTitle;

import java.util.List;

public class GameType extends Base {
    @SerializedName("data")
    private List<IdTitle> tagList;

    public List<IdTitle> getTagList() {
        return tagList;
    }

    public void setTagList(List<IdTitle> tagList) {
        this.tagList = tagList;
    }
}
