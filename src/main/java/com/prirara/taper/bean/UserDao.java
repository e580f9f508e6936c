/*
 * Maps User objects to rows of the SQLite table USER for greenDAO, keyed by the string localId.
 * Properties gives each column an ordinal. The two bindValues methods write fields to statement
 * parameters at ordinal plus one, and the readEntity methods read cursor columns at offset plus
 * ordinal, so they must keep the same column order as createTable. Only the eighteen listed fields
 * are stored; exInfo and isFollowed exist only in memory. createTable and dropTable are static and
 * act directly on a Database.
 */
package com.prirara.taper.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class UserDao
        extends AbstractDao< User , String >
{
    /**
     * The table name is also written out in createTable and dropTable, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "USER";

    /**
     * Column descriptors for building queries; LocalId is the only one flagged as the primary key.
     */
    public static class Properties
    {
        /**
         * The Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal must match the cursor offset used in readEntity.
         */
        public final static Property LocalId = new Property( 0 , String.class , "localId" , true , "LOCAL_ID" );
        /**
         * id is a primitive int, so its column is NOT NULL and it is bound and read with no null
         * check. The same holds for FansCount and FollowCount.
         */
        public final static Property Id = new Property( 1 , int.class , "id" , false , "ID" );
        public final static Property Nickname = new Property( 2 , String.class , "nickname" , false , "NICKNAME" );
        public final static Property Avatar = new Property( 3 , String.class , "avatar" , false , "AVATAR" );
        public final static Property CoverImg = new Property( 4 , String.class , "coverImg" , false , "COVER_IMG" );
        public final static Property CountryMark = new Property( 5 , String.class , "countryMark" , false , "COUNTRY_MARK" );
        public final static Property CountryCode = new Property( 6 , String.class , "countryCode" , false , "COUNTRY_CODE" );
        public final static Property Phone = new Property( 7 , String.class , "phone" , false , "PHONE" );
        public final static Property Birthday = new Property( 8 , String.class , "birthday" , false , "BIRTHDAY" );
        public final static Property Signature = new Property( 9 , String.class , "signature" , false , "SIGNATURE" );
        public final static Property GoogleToken = new Property( 10 , String.class , "googleToken" , false , "GOOGLE_TOKEN" );
        public final static Property FacebookToken = new Property( 11 , String.class , "facebookToken" , false , "FACEBOOK_TOKEN" );
        public final static Property WechatId = new Property( 12 , String.class , "wechatId" , false , "WECHAT_ID" );
        public final static Property Token = new Property( 13 , String.class , "token" , false , "TOKEN" );
        public final static Property Sex = new Property( 14 , String.class , "sex" , false , "SEX" );
        public final static Property FansCount = new Property( 15 , int.class , "fansCount" , false , "FANS_COUNT" );
        public final static Property FollowCount = new Property( 16 , int.class , "followCount" , false , "FOLLOW_COUNT" );
        /**
         * The last ordinal is 17, which is why bind parameters run up to 18.
         */
        public final static Property Vip = new Property( 17 , String.class , "vip" , false , "VIP" );
    }


    /**
     * Builds the DAO without a DaoSession; the second constructor also attaches one.
     */
    public UserDao( org.greenrobot.greendao.internal.DaoConfig config )
    {
        super( config );
    }

    public UserDao( org.greenrobot.greendao.internal.DaoConfig config , DaoSession daoSession )
    {
        super( config , daoSession );
    }

    /** Creates the underlying database table. */
    public static void createTable( org.greenrobot.greendao.database.Database db , boolean ifNotExists )
    {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "USER" (...), so
        // running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // This column order is the one Properties and readEntity index by. LOCAL_ID is TEXT
        // PRIMARY KEY NOT NULL, the three int fields are INTEGER NOT NULL, and every string column
        // allows NULL.
        db.execSQL( "CREATE TABLE " +constraint+ "\"USER\" (" +
                "\"LOCAL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: localId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"NICKNAME\" TEXT," + // 2: nickname
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"COVER_IMG\" TEXT," + // 4: coverImg
                "\"COUNTRY_MARK\" TEXT," + // 5: countryMark
                "\"COUNTRY_CODE\" TEXT," + // 6: countryCode
                "\"PHONE\" TEXT," + // 7: phone
                "\"BIRTHDAY\" TEXT," + // 8: birthday
                "\"SIGNATURE\" TEXT," + // 9: signature
                "\"GOOGLE_TOKEN\" TEXT," + // 10: googleToken
                "\"FACEBOOK_TOKEN\" TEXT," + // 11: facebookToken
                "\"WECHAT_ID\" TEXT," + // 12: wechatId
                "\"TOKEN\" TEXT," + // 13: token
                "\"SEX\" TEXT," + // 14: sex
                "\"FANS_COUNT\" INTEGER NOT NULL ," + // 15: fansCount
                "\"FOLLOW_COUNT\" INTEGER NOT NULL ," + // 16: followCount
                "\"VIP\" TEXT);" ); // 17: vip
    }

    /** Drops the underlying database table. */
    public static void dropTable( org.greenrobot.greendao.database.Database db , boolean ifExists )
    {
        // With ifExists false, dropping a missing table raises an SQL error; with true, it is a
        // no-op.
        String sql = "DROP TABLE " +( ifExists? "IF EXISTS " : "" )+ "\"USER\"";
        db.execSQL( sql );
    }

    /**
     * greenDAO calls this to fill an insert or update statement from entity. Parameter numbers are
     * 1-based, so each one equals the Properties ordinal plus one: localId at ordinal 0 binds to
     * 1, and vip at 17 binds to 18.
     */
    @Override
    protected final void bindValues( DatabaseStatement stmt , User entity )
    {
        // A statement can be reused, so it is cleared first. That way every null field it skips
        // binds NULL rather than a value left over from an earlier entity.
        stmt.clearBindings();

        String localId = entity.getLocalId();
        // A null localId leaves parameter 1 NULL, and the NOT NULL primary key rejects that when
        // the statement runs.
        if( localId != null )
        {
            stmt.bindString( 1 , localId );
        }
        // The primitive int widens to long for bindLong, so no null check is needed.
        stmt.bindLong( 2 , entity.getId() );

        String nickname = entity.getNickname();
        if( nickname != null )
        {
            stmt.bindString( 3 , nickname );
        }

        String avatar = entity.getAvatar();
        if( avatar != null )
        {
            stmt.bindString( 4 , avatar );
        }

        // The getter's adjusted value is stored: it has any query string cut off, or is replaced
        // by the avatar when empty. The stored row can therefore differ from the raw coverImg
        // field.
        String coverImg = entity.getCoverImg();
        if( coverImg != null )
        {
            stmt.bindString( 5 , coverImg );
        }

        String countryMark = entity.getCountryMark();
        if( countryMark != null )
        {
            stmt.bindString( 6 , countryMark );
        }

        String countryCode = entity.getCountryCode();
        if( countryCode != null )
        {
            stmt.bindString( 7 , countryCode );
        }

        String phone = entity.getPhone();
        if( phone != null )
        {
            stmt.bindString( 8 , phone );
        }

        String birthday = entity.getBirthday();
        if( birthday != null )
        {
            stmt.bindString( 9 , birthday );
        }

        String signature = entity.getSignature();
        if( signature != null )
        {
            stmt.bindString( 10 , signature );
        }

        String googleToken = entity.getGoogleToken();
        if( googleToken != null )
        {
            stmt.bindString( 11 , googleToken );
        }

        String facebookToken = entity.getFacebookToken();
        if( facebookToken != null )
        {
            stmt.bindString( 12 , facebookToken );
        }

        String wechatId = entity.getWechatId();
        if( wechatId != null )
        {
            stmt.bindString( 13 , wechatId );
        }

        String token = entity.getToken();
        if( token != null )
        {
            stmt.bindString( 14 , token );
        }

        String sex = entity.getSex();
        if( sex != null )
        {
            stmt.bindString( 15 , sex );
        }
        stmt.bindLong( 16 , entity.getFansCount() );
        stmt.bindLong( 17 , entity.getFollowCount() );

        String vip = entity.getVip();
        if( vip != null )
        {
            stmt.bindString( 18 , vip );
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement. Any
     * column change must be made in both overloads.
     */
    @Override
    protected final void bindValues( SQLiteStatement stmt , User entity )
    {
        stmt.clearBindings();

        String localId = entity.getLocalId();
        if( localId != null )
        {
            stmt.bindString( 1 , localId );
        }
        stmt.bindLong( 2 , entity.getId() );

        String nickname = entity.getNickname();
        if( nickname != null )
        {
            stmt.bindString( 3 , nickname );
        }

        String avatar = entity.getAvatar();
        if( avatar != null )
        {
            stmt.bindString( 4 , avatar );
        }

        // As in the other overload, the stored cover is getCoverImg's result, not the raw field.
        String coverImg = entity.getCoverImg();
        if( coverImg != null )
        {
            stmt.bindString( 5 , coverImg );
        }

        String countryMark = entity.getCountryMark();
        if( countryMark != null )
        {
            stmt.bindString( 6 , countryMark );
        }

        String countryCode = entity.getCountryCode();
        if( countryCode != null )
        {
            stmt.bindString( 7 , countryCode );
        }

        String phone = entity.getPhone();
        if( phone != null )
        {
            stmt.bindString( 8 , phone );
        }

        String birthday = entity.getBirthday();
        if( birthday != null )
        {
            stmt.bindString( 9 , birthday );
        }

        String signature = entity.getSignature();
        if( signature != null )
        {
            stmt.bindString( 10 , signature );
        }

        String googleToken = entity.getGoogleToken();
        if( googleToken != null )
        {
            stmt.bindString( 11 , googleToken );
        }

        String facebookToken = entity.getFacebookToken();
        if( facebookToken != null )
        {
            stmt.bindString( 12 , facebookToken );
        }

        String wechatId = entity.getWechatId();
        if( wechatId != null )
        {
            stmt.bindString( 13 , wechatId );
        }

        String token = entity.getToken();
        if( token != null )
        {
            stmt.bindString( 14 , token );
        }

        String sex = entity.getSex();
        if( sex != null )
        {
            stmt.bindString( 15 , sex );
        }
        stmt.bindLong( 16 , entity.getFansCount() );
        stmt.bindLong( 17 , entity.getFollowCount() );

        // VIP binds at 18 from ordinal 17 and keeps the string exactly as held, such as "1" from
        // the server or "true" from setIsVip.
        String vip = entity.getVip();
        if( vip != null )
        {
            stmt.bindString( 18 , vip );
        }
    }

    @Override
    public String readKey( Cursor cursor , int offset )
    {
        // The key is the first column of this entity's block, and offset is where that block
        // starts within the cursor row.
        return cursor.isNull( offset + 0 )? null : cursor.getString( offset + 0 );
    }

    /** @inheritdoc */
    @Override
    public User readEntity( Cursor cursor , int offset )
    {
        // Builds a fresh User through the full constructor, so exInfo and isFollowed come out
        // null. Each string column is read only after an isNull check, so NULL stays null. The int
        // columns are NOT NULL and are read directly.
        User entity = new User(
                cursor.isNull( offset + 0 )? null : cursor.getString( offset + 0 ) , // localId
                cursor.getInt( offset + 1 ) , // id
                cursor.isNull( offset + 2 )? null : cursor.getString( offset + 2 ) , // nickname
                cursor.isNull( offset + 3 )? null : cursor.getString( offset + 3 ) , // avatar
                cursor.isNull( offset + 4 )? null : cursor.getString( offset + 4 ) , // coverImg
                cursor.isNull( offset + 5 )? null : cursor.getString( offset + 5 ) , // countryMark
                cursor.isNull( offset + 6 )? null : cursor.getString( offset + 6 ) , // countryCode
                cursor.isNull( offset + 7 )? null : cursor.getString( offset + 7 ) , // phone
                cursor.isNull( offset + 8 )? null : cursor.getString( offset + 8 ) , // birthday
                cursor.isNull( offset + 9 )? null : cursor.getString( offset + 9 ) , // signature
                cursor.isNull( offset + 10 )? null : cursor.getString( offset + 10 ) , // googleToken
                cursor.isNull( offset + 11 )? null : cursor.getString( offset + 11 ) , // facebookToken
                cursor.isNull( offset + 12 )? null : cursor.getString( offset + 12 ) , // wechatId
                cursor.isNull( offset + 13 )? null : cursor.getString( offset + 13 ) , // token
                cursor.isNull( offset + 14 )? null : cursor.getString( offset + 14 ) , // sex
                cursor.getInt( offset + 15 ) , // fansCount
                cursor.getInt( offset + 16 ) , // followCount
                cursor.isNull( offset + 17 )? null : cursor.getString( offset + 17 ) // vip
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity( Cursor cursor , User entity , int offset )
    {
        // Refreshes an existing User in place through setters, column for column like the
        // constructor path. exInfo and isFollowed are not touched and keep their current values.
        entity.setLocalId( cursor.isNull( offset + 0 )? null : cursor.getString( offset + 0 ) );
        entity.setId( cursor.getInt( offset + 1 ) );
        entity.setNickname( cursor.isNull( offset + 2 )? null : cursor.getString( offset + 2 ) );
        entity.setAvatar( cursor.isNull( offset + 3 )? null : cursor.getString( offset + 3 ) );
        // Writes back the stored cover string, which was already stripped of any query, or
        // replaced by the avatar, when it was bound.
        entity.setCoverImg( cursor.isNull( offset + 4 )? null : cursor.getString( offset + 4 ) );
        entity.setCountryMark( cursor.isNull( offset + 5 )? null : cursor.getString( offset + 5 ) );
        entity.setCountryCode( cursor.isNull( offset + 6 )? null : cursor.getString( offset + 6 ) );
        entity.setPhone( cursor.isNull( offset + 7 )? null : cursor.getString( offset + 7 ) );
        entity.setBirthday( cursor.isNull( offset + 8 )? null : cursor.getString( offset + 8 ) );
        entity.setSignature( cursor.isNull( offset + 9 )? null : cursor.getString( offset + 9 ) );
        entity.setGoogleToken( cursor.isNull( offset + 10 )? null : cursor.getString( offset + 10 ) );
        entity.setFacebookToken( cursor.isNull( offset + 11 )? null : cursor.getString( offset + 11 ) );
        entity.setWechatId( cursor.isNull( offset + 12 )? null : cursor.getString( offset + 12 ) );
        entity.setToken( cursor.isNull( offset + 13 )? null : cursor.getString( offset + 13 ) );
        entity.setSex( cursor.isNull( offset + 14 )? null : cursor.getString( offset + 14 ) );
        entity.setFansCount( cursor.getInt( offset + 15 ) );
        entity.setFollowCount( cursor.getInt( offset + 16 ) );
        entity.setVip( cursor.isNull( offset + 17 )? null : cursor.getString( offset + 17 ) );
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert( User entity , long rowId )
    {
        // rowId is ignored because the key is the string localId that the entity already carries,
        // not SQLite's row id.
        return entity.getLocalId();
    }

    /** @inheritdoc */
    @Override
    public String getKey( User entity )
    {
        // A null entity gives a null key rather than throwing.
        if( entity != null )
        {
            return entity.getLocalId();
        }
        else
        {
            return null;
        }
    }

    @Override
    public boolean hasKey( User entity )
    {
        // Unlike getKey, this dereferences entity, so entity must be non-null. A user counts as
        // keyed as soon as localId is non-null.
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        // Returning true lets greenDAO run updates against existing User rows.
        return true;
    }
}
