/*
 * Holds one account's profile, filled by Gson from server JSON through the SerializedName keys and
 * stored by UserDao through the full constructor and the getters. Several getters interpret raw
 * strings rather than returning them. The cover image falls back to the avatar and loses its query
 * string. The sex text maps to a gender code, the vip text maps to a boolean, and follow state
 * comes from whether a map has any entries. The matching setters write values those getters read
 * back, and update() passes the instance to UserManager's singleton.
 */
package com.prirara.taper.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.prirara.taper.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

public class User
{
    /**
     * Nested object from the "user_info" key. UserDao has no column for it, so a user loaded from
     * the database has it null.
     */
    @SerializedName( "user_info" )
    private UserExInfo exInfo;

    /**
     * Only whether this map holds any entry is used; its keys and values are never read.
     */
    @SerializedName( "is_user_follow" )
    private Map< String , String > isFollowed;

    /**
     * Like id, countryMark, phone and sex, this has no SerializedName, so Gson matches it by its
     * field name. It is the primary key of UserDao's table.
     */
    private String localId;

    private int id;

    @SerializedName( "nick_name" )
    private String nickname;

    @SerializedName( "profile_img" )
    private String avatar;

    @SerializedName( "background_img" )
    private String coverImg;

    private String countryMark;

    @SerializedName( "area_code" )
    private String countryCode;

    private String phone;

    @SerializedName( "birth" )
    private String birthday;

    @SerializedName( "description" )
    private String signature;

    @SerializedName( "google_auth_code" )
    private String googleToken;

    @SerializedName( "facebook_auth_code" )
    private String facebookToken;

    @SerializedName( "wechat_auth_code" )
    private String wechatId;

    @SerializedName( "token" )
    private String token;

    private String sex;

    /**
     * The JSON keys cross over: "follow_count" fills fansCount and "followed_count" fills
     * followCount.
     */
    @SerializedName( "follow_count" )
    private int fansCount;

    @SerializedName( "followed_count" )
    private int followCount;

    @SerializedName( "vip" )
    private String vip;

    /**
     * Argument order matches the column order that UserDao.readEntity reads. exInfo and isFollowed
     * are not parameters and stay null.
     */
    public User(
            String localId ,
            int id ,
            String nickname ,
            String avatar ,
            String coverImg ,
            String countryMark ,
            String countryCode ,
            String phone ,
            String birthday ,
            String signature ,
            String googleToken ,
            String facebookToken ,
            String wechatId ,
            String token ,
            String sex ,
            int fansCount ,
            int followCount ,
            String vip
    )
    {
        this.localId = localId;
        this.id = id;
        this.nickname = nickname;
        this.avatar = avatar;
        this.coverImg = coverImg;
        this.countryMark = countryMark;
        this.countryCode = countryCode;
        this.phone = phone;
        this.birthday = birthday;
        this.signature = signature;
        this.googleToken = googleToken;
        this.facebookToken = facebookToken;
        this.wechatId = wechatId;
        this.token = token;
        this.sex = sex;
        this.fansCount = fansCount;
        this.followCount = followCount;
        this.vip = vip;
    }

    /**
     * Gson uses this to create the object before it sets fields reflectively, so every field
     * starts null or zero.
     */
    public User()
    {
    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getBirthday()
    {
        return birthday;
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    public String getCountryMark()
    {
        return countryMark;
    }

    public String getCoverImg()
    {
        // A null or empty cover yields the avatar instead, which may itself be null.
        if( TextUtils.isEmpty( coverImg ) )
        {
            return avatar;
        }

        // Drops any query string: "img/c.jpg?sig=9" becomes "img/c.jpg", and a value with no "?"
        // is returned whole.
        int tokenIndex = coverImg.indexOf( "?" );
        return coverImg.substring( 0 , tokenIndex == -1 ? coverImg.length() : tokenIndex );
    }

    public UserExInfo getExInfo()
    {
        return exInfo;
    }

    public String getFacebookToken()
    {
        return facebookToken;
    }

    public int getFansCount()
    {
        return fansCount;
    }

    public int getFollowCount()
    {
        return followCount;
    }

    /** 0 = male, 1 = female, 2 = none */
    public int getGender()
    {
        if( sex == null )
        {
            return 2;
        }

        // Matching is exact and case-sensitive, so "Male", "none" or any other text gives 2.
        switch( sex )
        {
            case "male":
            {
                return 0;
            }
            case "female":
            {
                return 1;
            }
        }

        return 2;
    }

    public String getGoogleToken()
    {
        return googleToken;
    }

    public int getId()
    {
        return id;
    }

    public boolean getIsVip()
    {
        // Calling equals on the literals keeps a null vip false. "1", "true" and "TRUE" give true,
        // while "0" and "false" give false.
        return "1".equals( vip ) || "true".equalsIgnoreCase( vip );
    }

    public String getLocalId()
    {
        return localId;
    }

    public String getNickname()
    {
        return nickname;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getSex()
    {
        return sex;
    }

    public String getSignature()
    {
        return signature;
    }

    public String getToken()
    {
        return token;
    }

    public String getVip()
    {
        return vip;
    }

    public String getWechatId()
    {
        return wechatId;
    }

    public boolean isFollowed()
    {
        // A missing key gives a null map and an empty map counts as not followed; any entry at all
        // counts as followed.
        return isFollowed != null && isFollowed.isEmpty() == false;
    }

    public void setAvatar( String avatar )
    {
        this.avatar = avatar;
    }

    public void setBirthday( String birthday )
    {
        this.birthday = birthday;
    }

    public void setCountryCode( String countryCode )
    {
        this.countryCode = countryCode;
    }

    public void setCountryMark( String countryMark )
    {
        this.countryMark = countryMark;
    }

    public void setCoverImg( String coverImg )
    {
        this.coverImg = coverImg;
    }

    public void setExInfo( UserExInfo exInfo )
    {
        this.exInfo = exInfo;
    }

    public void setFacebookToken( String facebookToken )
    {
        this.facebookToken = facebookToken;
    }

    public void setFansCount( int fansCount )
    {
        this.fansCount = fansCount;
    }

    public void setFollowCount( int followCount )
    {
        this.followCount = followCount;
    }

    public void setFollowed( boolean isFollowed )
    {
        if( isFollowed )
        {
            // The entry exists only so that isFollowed sees a non-empty map.
            this.isFollowed = new HashMap<>();
            this.isFollowed.put( "id" , "1" );
        }
        else
        {
            this.isFollowed = null;
        }
    }

    public void setGender( int gender )
    {
        // Inverse of getGender: 0 and 1 write "male" and "female", and any other number writes
        // "none", which getGender reads back as 2. For example, 5 gives "none", which reads back
        // as 2.
        switch( gender )
        {
            case 0:
            {
                sex = "male";
                break;
            }
            case 1:
            {
                sex = "female";
                break;
            }
            default:
            {
                sex = "none";
            }
        }
    }

    public void setGoogleToken( String googleToken )
    {
        this.googleToken = googleToken;
    }

    public void setId( int id )
    {
        this.id = id;
    }

    public void setIsVip( boolean isVip )
    {
        // Stores "true" or "false". getIsVip accepts "true" in any case, so the flag round-trips,
        // but this never produces the "1" form.
        this.vip = String.valueOf( isVip );
    }

    public void setLocalId( String localId )
    {
        this.localId = localId;
    }

    public void setNickname( String nickname )
    {
        this.nickname = nickname;
    }

    public void setPhone( String phone )
    {
        this.phone = phone;
    }

    public void setSex( String sex )
    {
        this.sex = sex;
    }

    public void setSignature( String signature )
    {
        this.signature = signature;
    }

    public void setToken( String token )
    {
        this.token = token;
    }

    public void setVip( String vip )
    {
        this.vip = vip;
    }

    public void setWechatId( String wechatId )
    {
        this.wechatId = wechatId;
    }

    public void update()
    {
        // Passes this same instance, not a copy, to the UserManager singleton's setUser.
        UserManager.getInstance().setUser( this );
    }
}
