/*
 * Click handler for the two target-kind layouts; it sets the static SmartDistance.targetKind to 0
 * or 1. After a change it plays sound 0, recolors the layouts, saves the kind and pushes the
 * current target size and kind to the distance view, then recenters it. Finally it refreshes the
 * menu icon and closes the drawer.
 */
package hp.olaf.caitlyns;

import android.view.View;

import olaf.caitlyns.R;

final class TargetKindClickListener implements View.OnClickListener {
    private SmartDistance activity;

    TargetKindClickListener(SmartDistance smartDistance) {
        this.activity = smartDistance;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_0:
                // Tapping the kind that is already selected returns at once, with no sound, save
                // or redraw.
                if (SmartDistance.targetKind == 0) return;
                SmartDistance.targetKind = 0;
                break;
            case R.id.layout_1:
                if (SmartDistance.targetKind == 1) return;
                SmartDistance.targetKind = 1;
                break;
        }
        // A view id other than the two layouts leaves targetKind unchanged but still runs every
        // step below.
        activity.soundPlayer.playSound(0);
        activity.updateLayoutColors();

        // Stored as a string under "targetkind". commit writes synchronously before the view is
        // updated.
        activity.prefEditor.putString("targetkind", "" + SmartDistance.targetKind);
        activity.prefEditor.commit();

        activity.distanceView.setTarget(SmartDistance.targetHeight, SmartDistance.targetWidth, SmartDistance.targetKind);
        activity.distanceView.recenter();

        activity.updateMenuIcon();
        activity.drawerLayout.closeDrawer(activity.drawerContainer);
    }
}
