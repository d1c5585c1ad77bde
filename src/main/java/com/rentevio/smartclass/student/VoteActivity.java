/*
 * Shows the candidates passed in the launching intent as a grid of avatar tiles and sends vote
 * messages when a tile is tapped. renderCandidates rebuilds the grid from the "candidates" extra
 * on create and on every new intent, resetting the selection. onClick keeps at most one tile
 * selected: it withdraws the previous vote before casting a new one, and tapping the selected tile
 * withdraws it. The title shown depends on locale, and the back key is swallowed.
 */
package com.rentevio.smartclass.student;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rentevio.common.transform.GrayscaleMaskTransformation;
import com.rentevio.smartclass.msg.MsgVote;

public class VoteActivity extends BaseActivity implements View.OnClickListener {

    private GridLayout candidateGrid;
    /**
     * The one activated tile, or null; its tag holds the Candidate whose uniqueId is sent.
     */
    private View selectedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity_vote);

        candidateGrid = findViewById(R.id.gridLayout);

        renderCandidates(getIntent());

        // For country "CN" (matched case-insensitively) the text title is hidden and the image
        // title stays; every other locale hides the image title.
        if (getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("cn")) {
            findViewById(R.id.textTitle).setVisibility(View.GONE);
        } else {
            findViewById(R.id.imageTitle).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new candidate list.
        setIntent(intent);
        renderCandidates(intent);
    }

    /**
     * Clears the old tiles and selection first, so a new intent never leaves tiles or a vote from
     * the previous list. A null extra leaves the grid empty.
     */
    private void renderCandidates(Intent intent) {
        candidateGrid.removeAllViews();
        selectedView = null;
        Parcelable[] candidates = intent.getParcelableArrayExtra("candidates");
        if (candidates != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels - getResources().getDimensionPixelSize(R.dimen.vote_title_height);
            int itemMargin = getResources().getDimensionPixelSize(R.dimen.vote_item_margin);
            // Tiles are sized for a two-by-two layout: with a 1080 px width and 20 px margin, each
            // tile is (1080 - 20 - 20) / 2 = 520 px wide. Height uses the screen height minus the
            // title bar the same way.
            int itemWidth = (screenWidth - itemMargin - itemMargin) / 2;
            int itemHeight = (screenHeight - itemMargin - itemMargin) / 2;
            int placeholder = R.mipmap.ic_user_photo_online;
            LayoutInflater li = getLayoutInflater();
            for (Parcelable parcelable : candidates) {
                // Each entry must be a MsgVote.Candidate; any other Parcelable throws
                // ClassCastException.
                MsgVote.Candidate candidate = (MsgVote.Candidate) parcelable;
                View item = li.inflate(R.layout.vote_item, candidateGrid, false);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.width = itemWidth;
                lp.height = itemHeight;
                candidateGrid.addView(item, lp);
                // The tag links the tile to its candidate for onClick.
                item.setTag(candidate);
                item.setOnClickListener(this);
                ((TextView) item.findViewById(R.id.name)).setText(candidate.name);
                ImageView icon = item.findViewById(R.id.icon);
                if (candidate.icon != null) {
                    RequestOptions options = new RequestOptions()
                            .dontTransform().placeholder(placeholder).error(placeholder)
                            .transform(new GrayscaleMaskTransformation(this, R.mipmap.ic_user_photo_mask, false));
                    Glide.with(this).load(candidate.icon).apply(options).into(icon);
                } else {
                    icon.setImageResource(placeholder);
                }
            }
        }
    }

    /**
     * Tapping tile B while A is selected sends UNVOTE for A, then VOTE for B, and selects B.
     * Tapping A again while it is selected sends only UNVOTE for A and clears the selection. Views
     * without a Candidate tag are ignored.
     */
    @Override
    public void onClick(View view) {
        Object obj = view.getTag();
        if (obj != null && obj instanceof MsgVote.Candidate) {
            if (selectedView != null) {
                selectedView.setActivated(false);
                MsgVote msg = new MsgVote();
                msg.action = MsgVote.UNVOTE;
                msg.tickets = new String[]{((MsgVote.Candidate) selectedView.getTag()).uniqueId};
                sendMessage(msg);
            }
            if (selectedView != view) {
                selectedView = view;
                selectedView.setActivated(true);
                MsgVote msg = new MsgVote();
                msg.action = MsgVote.VOTE;
                msg.tickets = new String[]{((MsgVote.Candidate) selectedView.getTag()).uniqueId};
                sendMessage(msg);
            } else {
                selectedView = null;
            }
        }
    }

    /**
     * Left empty so the back key cannot close the vote screen.
     */
    @Override
    public void onBackPressed() {
    }
}
