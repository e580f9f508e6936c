/*
 * Describes one VIP purchase option for display, filled either from a Play Billing SkuDetails or
 * through setters. The SkuDetails constructors copy the title, price and description once, so
 * later setters change only these copies. payInfo is set only by its setter.
 */
package com.prirara.taper.bean;

import com.android.billingclient.api.SkuDetails;

public class VipAmount
{
    private String months;
    private String price;
    private String desc;
    private String payInfo;
    private boolean isSubscribe;
    private SkuDetails skuDetails;

    public VipAmount( SkuDetails skuDetails )
    {
        // Defaults isSubscribe to true.
        this( skuDetails , true );
    }

    public VipAmount( SkuDetails skuDetails , boolean isSubscribe )
    {
        this.skuDetails = skuDetails;
        // Keeps the title up to the first "(": "1 Month (App)" gives "1 Month ", trailing space
        // included. The title must contain "(", because indexOf otherwise returns -1 and substring
        // throws. skuDetails must be non-null.
        this.months = skuDetails.getTitle().substring( 0 , skuDetails.getTitle().indexOf( "(" ) );
        this.price = skuDetails.getPrice();
        this.desc = skuDetails.getDescription();
        this.isSubscribe = isSubscribe;
    }

    public VipAmount()
    {

    }

    public String getDesc()
    {
        return desc;
    }

    public String getMonths()
    {
        return months;
    }

    public String getPayInfo()
    {
        return payInfo;
    }

    public String getPrice()
    {
        return price;
    }

    public SkuDetails getSkuDetails()
    {
        return skuDetails;
    }

    public boolean isSubscribe()
    {
        return isSubscribe;
    }

    public void setDesc( String desc )
    {
        this.desc = desc;
    }

    public void setMonths( String months )
    {
        this.months = months;
    }

    public void setPayInfo( String payInfo )
    {
        this.payInfo = payInfo;
    }

    public void setPrice( String price )
    {
        this.price = price;
    }

    public void setSkuDetails( SkuDetails skuDetails )
    {
        this.skuDetails = skuDetails;
    }

    public void setSubscribe( boolean subscribe )
    {
        isSubscribe = subscribe;
    }
}
