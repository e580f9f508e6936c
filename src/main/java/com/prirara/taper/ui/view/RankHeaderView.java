/*
 * A ranking header that shows the top three entries as podium slots, each with an avatar, a name
 * and a score. It inflates its layout into itself, binds the child views with ButterKnife and
 * sends avatar clicks through a ClickHelper. setRank stores each slot's User as the avatar's tag.
 * The click callback reads that tag to open the user's profile, so a slot filled with the
 * placeholder has a null tag and ignores clicks.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.bean.Rank;
import com.prirara.taper.bean.User;
import com.prirara.taper.ui.activity.social.UserInfoActivity;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.ImageLoader;

import java.util.List;

public class RankHeaderView extends FrameLayout {

    @BindView(R.id.ivAvatar1)
    ImageView ivAvatar1;
    @BindView(R.id.tvName1)
    TextView tvName1;
    @BindView(R.id.tvScore1)
    TextView tvScore1;
    @BindView(R.id.ivAvatar2)
    ImageView ivAvatar2;
    @BindView(R.id.tvName2)
    TextView tvName2;
    @BindView(R.id.tvScore2)
    TextView tvScore2;
    @BindView(R.id.ivAvatar3)
    ImageView ivAvatar3;
    @BindView(R.id.tvName3)
    TextView tvName3;
    @BindView(R.id.tvScore3)
    TextView tvScore3;

    public RankHeaderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RankHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RankHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children directly. This must
        // happen before ButterKnife.bind so the ids can be found.
        inflate(context, R.layout.item_rank_list_header, this);
        ButterKnife.bind(this);
        ClickHelper clickHelper = ClickHelper.ofViews(ivAvatar1, ivAvatar2, ivAvatar3);
        // An interval of 200 is configured on the helper that handles all three avatars.
        clickHelper.setInterval(200L);
        clickHelper.setClickCallback(new ClickHelper.ClickCallback() {
            @Override
            public void onViewClick(View view) {
                // The tag is written in setRank. A null tag, or a tag of any other type, opens
                // nothing.
                Object data = view.getTag();
                if (data instanceof User) {
                    UserInfoActivity.start(getContext(), (User) data);
                }
            }
        });
    }

    /**
     * Fills the three podium slots from the first three entries; a null or empty list leaves every
     * slot showing the no-rank placeholder.
     */
    public void setRank(List<Rank> ranks) {
        Rank rank1 = null, rank2 = null, rank3 = null;
        if (ranks != null) {
            // 依次向下填充前三名
            switch (Math.min(ranks.size(), 3)) {
                case 3:
                    rank3 = ranks.get(2);
                case 2:
                    rank2 = ranks.get(1);
                case 1:
                    rank1 = ranks.get(0);
                    break;
            }
        }
        Context context = getContext();
        String noRank = context.getString(R.string.no_rank);
        // Each non-null rank's getUser() is dereferenced without a check, so a filled entry must
        // carry a user.
        ivAvatar1.setTag(rank1 == null ? null : rank1.getUser());
        // An empty slot passes an empty string as the avatar source instead of a user's avatar.
        ImageLoader.loadAvatar(context, rank1 == null ? "" : rank1.getUser().getAvatar(), ivAvatar1);
        tvName1.setText(rank1 == null ? noRank : rank1.getUser().getNickname());
        // A missing slot shows the no-rank text as its name and "0" as its score.
        tvScore1.setText(rank1 == null ? "0" : rank1.getScore());

        ivAvatar2.setTag(rank2 == null ? null : rank2.getUser());
        ImageLoader.loadAvatar(context, rank2 == null ? "" : rank2.getUser().getAvatar(), ivAvatar2);
        tvName2.setText(rank2 == null ? noRank : rank2.getUser().getNickname());
        tvScore2.setText(rank2 == null ? "0" : rank2.getScore());

        ivAvatar3.setTag(rank3 == null ? null : rank3.getUser());
        ImageLoader.loadAvatar(context, rank3 == null ? "" : rank3.getUser().getAvatar(), ivAvatar3);
        tvName3.setText(rank3 == null ? noRank : rank3.getUser().getNickname());
        tvScore3.setText(rank3 == null ? "0" : rank3.getScore());
    }
}
