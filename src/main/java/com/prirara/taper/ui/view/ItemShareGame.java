/*
 * A share card that shows a game's rounded icon, title and description. Its views are bound after
 * XML inflation, so setGame works only on an inflated instance.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.bean.Game;
import com.prirara.taper.util.ImageLoader;

public class ItemShareGame extends RelativeLayout {
    public ItemShareGame(Context context) {
        super(context);
    }

    public ItemShareGame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemShareGame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.ivGameIcon)
    ImageView ivGameIcon;
    @BindView(R.id.tvGameTitle)
    TextView tvGameTitle;
    @BindView(R.id.tvGameDesc)
    TextView tvGameDesc;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the child views exist only once inflation has finished.
        ButterKnife.bind(this);
    }

    public void setGame(Game game) {
        // The icon is loaded with rounded corners of 14 and the class name passed as the first
        // argument. The title and description are copied straight from the game.
        ImageLoader.loadRoundedCorners(getContext(), ItemShareGame.class.getSimpleName(), game.getIcon(), ivGameIcon, 14);
        tvGameTitle.setText(game.getTitle());
        tvGameDesc.setText(game.getDesc());
    }
}
