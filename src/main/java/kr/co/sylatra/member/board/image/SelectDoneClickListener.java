package kr.co.sylatra.member.board.image;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Handles the done button: if any image is chosen, it opens ImageDetailSelectActivity for a result
 * with the chosen paths.
 */
class SelectDoneClickListener implements View.OnClickListener {
    final ImageMultiSelectActivity activity;

    SelectDoneClickListener(ImageMultiSelectActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // With nothing selected, the tap does nothing.
        if (activity.selectedCount != 0) {
            Intent itDetail = new Intent(activity, ImageDetailSelectActivity.class);
            for (String selectedPath : activity.selectedPaths) {
                Log.e(ImageMultiSelectActivity.TAG, "finish - selected Path : " + selectedPath);
            }

            itDetail.putExtra("VIEWMODE", 0);
            // The detail screen gets view mode 0, the full path list, and starts at the first
            // path; the result comes back with request code 0.
            itDetail.putStringArrayListExtra("IMAGES_PATH", activity.selectedPaths);
            itDetail.putExtra("IMAGES_START_INDEX", 0);

            activity.startActivityForResult(itDetail, 0);
        }
    }
}
