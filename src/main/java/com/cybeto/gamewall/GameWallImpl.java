/*
 * Shows the publisher's game-wall offers as a full-screen overlay on the activity's content view,
 * and passes availability, visibility, rewards and reporting-id changes on to the manager. The
 * constructor initializes the shared DefaultPublisher, registers this object as its enable
 * listener, stores any claim data from the launching intent and then starts the publisher.
 * onEnableChange reports availability and retries a pending claim. show builds the overlay only
 * while the publisher is enabled and none is on screen. wallView records whether the overlay is
 * attached, and close, updateView, onBackPressed and destroy all check it. Claim data waits in
 * pendingClaimData until the publisher is enabled and is claimed at most once.
 */
package com.cybeto.gamewall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cybeto.gamewall.interfaces.Bee7GameWallManager;
import com.cybeto.gamewall.interfaces.Bee7GameWallViewsInterface;
import com.cybeto.gamewall.interfaces.GamewallHeaderCallbackInterface;
import com.cybeto.sdk.common.OnEnableChangeListener;
import com.cybeto.sdk.common.Reward;
import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.common.util.Utils;
import com.cybeto.sdk.publisher.DefaultPublisher;
import com.cybeto.sdk.publisher.PublisherConfiguration;
import com.cybeto.sdk.publisher.adunit.AdUnitType;
import com.cybeto.sdk.publisher.appoffer.AppOffer;
import com.cybeto.sdk.publisher.appoffer.AppOfferDefaultIconListener;

/**
 * The game wall: the publisher's offers in a full-screen view over the game's content.
 */
public class GameWallImpl implements GamewallHeaderCallbackInterface, OnEnableChangeListener {
    static final String TAG = GameWallImpl.class.getSimpleName();
    /**
     * The game wall's ad unit id, passed as both arguments when the gateway impression is tracked.
     */
    private static final String AD_UNIT_ID = AdUnitType.GW.toString();

    private final Bee7GameWallManager manager;
    private final Bee7GameWallViewsInterface views;
    private final boolean immersive;
    /**
     * Replaced by show, so later overlays, rows and icons are built in the activity passed there.
     */
    private Activity activity;
    /**
     * Non-null exactly while the overlay is attached to an activity's content view.
     */
    private View wallView;
    /**
     * Claim URI held until the publisher is enabled; a newer intent's data overwrites an unclaimed
     * one.
     */
    private Uri pendingClaimData;

    public GameWallImpl(Activity activity, Bee7GameWallManager manager, String apiKey, String ccMapping,
                        Bee7GameWallViewsInterface views, boolean immersive) {
        this.activity = activity;
        this.manager = manager;
        this.views = views;
        this.immersive = immersive;
        // The publisher is initialized before the listener is added and before start.
        DefaultPublisher.getInstance().init(activity, apiKey, ccMapping);
        DefaultPublisher.getInstance().addOnEnableChangeListener(this);
        // the game may have been opened with claim data
        checkForClaimData(activity.getIntent());
        DefaultPublisher.getInstance().start(new LogTaskFeedback<Boolean>("Publisher start"));
    }

    @Override
    public void onEnableChange(boolean enabled) {
        DefaultPublisher publisher = DefaultPublisher.getInstance();
        Logger.debug(TAG, "Publisher enabled: {0}", enabled);
        // Available only when enabled and at least one offer exists; enabled with zero offers
        // reports false.
        manager.onAvailableChange(enabled && !publisher.getGameWallOffers().isEmpty());
        PublisherConfiguration config = publisher.getConfiguration();
        // A null configuration is skipped, and the reporting id is sent only when the
        // configuration marks it as changed.
        if (config != null && config.isReportingIdChanged()) {
            manager.onReportingId(config.getReportingId(), config.getReportingIdTs());
        }
        if (enabled) {
            // Completes a claim that arrived while the publisher was disabled.
            claimPendingData();
        }
    }

    public void show(Activity activity) {
        // Refuses a second overlay and does nothing while disabled; the debug line logs which
        // condition stopped it.
        if (wallView != null || !DefaultPublisher.getInstance().isEnabled()) {
            Logger.debug(TAG, "Game wall not shown: shown {0}, enabled {1}", wallView != null, DefaultPublisher.getInstance().isEnabled());
            return;
        }
        this.activity = activity;
        addWallView();
        DefaultPublisher.getInstance().getEventTracker().trackImpressionGateway(AD_UNIT_ID, AD_UNIT_ID);
        // Reported only after the overlay is attached and the impression is tracked.
        manager.onVisibleChange(true, true);
    }

    @Override
    public void onClose() {
        // The header's close button goes through the same path as the back key, so the manager can
        // veto closing.
        onBackPressed();
    }

    /**
     * Returns true whenever the wall is shown, even when the manager vetoes closing, so the back
     * press is consumed; false lets the activity handle it.
     */
    public boolean onBackPressed() {
        if (wallView == null) {
            return false;
        }
        if (manager.onGameWallWillClose()) {
            close();
        }
        return true;
    }

    /**
     * Rebuilds the overlay from the current offers; it does nothing when no overlay is shown. The
     * old view is removed first so two overlays never stack.
     */
    public void updateView() {
        if (wallView != null) {
            ((ViewGroup) wallView.getParent()).removeView(wallView);
            addWallView();
        }
    }

    public void checkForClaimData(Intent intent) {
        // A null intent, or one without a data URI, leaves any earlier pending data as it was.
        if (intent != null && intent.getData() != null) {
            pendingClaimData = intent.getData();
            claimPendingData();
        }
    }

    public void showReward(Reward reward, Activity activity) {
        // Uses the activity passed in, not the stored one.
        Toast.makeText(activity, "You earned " + reward.getVirtualCurrencyAmount(), Toast.LENGTH_LONG).show();
    }

    public void pause() {
        DefaultPublisher.getInstance().pause();
    }

    /**
     * Only retries a pending claim; the publisher itself is not resumed here.
     */
    public void resume() {
        claimPendingData();
    }

    public void destroy() {
        // Closing first sends the manager onVisibleChange(false, true) and tracks the close before
        // the listener is removed.
        if (wallView != null) {
            close();
        }
        DefaultPublisher.getInstance().removeOnEnableChangeListener(this);
    }

    private void claimPendingData() {
        if (pendingClaimData != null && DefaultPublisher.getInstance().isEnabled()) {
            Uri data = pendingClaimData;
            // Cleared before claimReward, so the same URI is never claimed twice, even when the
            // claim yields no reward.
            pendingClaimData = null;
            Reward reward = DefaultPublisher.getInstance().claimReward(data);
            Logger.debug(TAG, "Claimed {0}: {1}", data, reward);
            // A null reward gives the manager nothing.
            if (reward != null) {
                manager.onGiveReward(reward);
            }
        }
    }

    /**
     * Precondition: wallView is non-null; every caller checks it first.
     */
    private void close() {
        ((ViewGroup) wallView.getParent()).removeView(wallView);
        wallView = null;
        DefaultPublisher.getInstance().getEventTracker().trackImpressionGatewayClose(AD_UNIT_ID);
        manager.onVisibleChange(false, true);
    }

    /**
     * Builds a vertical stack with the header on top and the offer rows in a scroll view, then
     * adds it full size to android.R.id.content.
     */
    private void addWallView() {
        LinearLayout wall = new LinearLayout(activity);
        wall.setOrientation(LinearLayout.VERTICAL);
        wall.setBackgroundColor(Color.parseColor("#E6202020"));
        // the game below gets no taps
        wall.setClickable(true);
        // The provided header is used only when views is set and returns a view; otherwise the
        // default header is built.
        View header = views != null ? views.provideHeaderView(this) : null;
        wall.addView(header != null ? header : createHeader());
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (AppOffer offer : DefaultPublisher.getInstance().getGameWallOffers()) {
            list.addView(createRow(offer));
        }
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(list);
        // Height 0 with weight 1 gives the scroll view all the height left below the header.
        wall.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(wall, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        wallView = wall;
        // The immersive flags are set only when the object was constructed with immersive true.
        if (immersive) {
            Utils.setImmersiveModeFlags(activity.getWindow().getDecorView());
        }
    }

    private View createHeader() {
        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(activity);
        title.setText("Free games");
        title.setTextColor(Color.WHITE);
        // Weight 1 on the title pushes the close button to the row's end.
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        header.addView(close);
        return header;
    }

    private View createRow(final AppOffer offer) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        final ImageView icon = new ImageView(activity);
        // 64 density-independent pixels in real pixels; at density 2.0 the icon is a 128 by 128
        // square.
        int size = Math.round(64 * activity.getResources().getDisplayMetrics().density);
        row.addView(icon, new LinearLayout.LayoutParams(size, size));
        // The icon is filled in whenever the listener is called; a null bitmap leaves the image
        // empty.
        offer.getDefaultIconBitmap(activity, AppOffer.IconUrlSize.SMALL, new AppOfferDefaultIconListener() {
            @Override
            public void onDefaultIcon(Bitmap bitmap) {
                icon.setImageBitmap(bitmap);
            }
        });
        TextView name = new TextView(activity);
        name.setText(offer.getLocalizedName());
        name.setTextColor(Color.WHITE);
        row.addView(name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row starts that offer; the outcome is logged under the label "Offer "
                // plus the offer id.
                DefaultPublisher.getInstance().startAppOffer(offer, new LogTaskFeedback<Void>("Offer " + offer.getId()));
            }
        });
        return row;
    }
}
