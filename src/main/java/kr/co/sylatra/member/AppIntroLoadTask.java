/*
 * Runs the intro screen's startup load. On the UI thread it cancels notification 1, resets
 * managers and services, registers the activity as a server connection listener and, when bit 2 of
 * MemberApp.flags is set, fills in any missing member and image hosts. If the member host list
 * cannot be loaded the task is cancelled; otherwise the background step connects the network
 * service, or re-registers its callbacks if it is already connected.
 */
package kr.co.sylatra.member;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import kr.co.valtalia.common.config.ServerConfig;
import kr.co.valtalia.common.manager.ConnectionListener;
import kr.co.valtalia.common.manager.NetworkManager;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.manager.notice.MemberNotificationManager;
import kr.co.sylatra.member.join.JoinTutorialAct;

class AppIntroLoadTask extends AsyncTask<Void, Void, Void> {
    final AppIntroActivity activity;

    AppIntroLoadTask(AppIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        MemberNotificationManager.cancelNotification(1);
        activity.releaseManagers();
        activity.app.initServices();
        // The activity must implement ConnectionListener, or this cast throws ClassCastException.
        NetworkServiceManager.getInstance().addServerListener((ConnectionListener) activity);

        if ((MemberApp.flags & 2) == 2) {
            if (TextUtils.isEmpty(ServerConfig.currentHost)) {
                if (!ServerConfig.loadMemberHosts()) {
                    // With no member host nothing can connect, so the task is cancelled before the
                    // background step does any work.
                    cancel(true);
                } else {
                    ServerConfig.applyMemberHost(true);
                }
            }

            if (TextUtils.isEmpty(ServerConfig.currentImageHost)) {
                if (!ServerConfig.loadImageHosts()) {
                    // A missing image host is not fatal: a fixed default host is used and loading
                    // continues.
                    ServerConfig.currentImageHost = "img.chat-app.example";
                } else {
                    ServerConfig.applyImageHost(true);
                }
            }
        }

        // Without a stored phone number (no account yet) the task is always cancelled. It opens the join tutorial if the
        // network is up, or shows an error dialog otherwise.
        if (TextUtils.isEmpty(activity.app.phoneNumber)) {
            if (NetworkManager.isNetworkAvailable((Context) activity)) {
                activity.openActivity(JoinTutorialAct.class, 4);
                activity.app.joinTutorialShown = true;
            } else {
                String msg = activity.getString(R.string.not_available_network_tryagain_later);
                activity.showDialog(activity.getString(R.string.notice), msg, new RetryLoadRunnable(this));
            }
            cancel(true);
        }
    }

    @Override
    protected Void doInBackground(Void... args) {
        // Both checks matter because onPreExecute may already have called cancel(true), and then
        // no connection is attempted.
        if (!isCancelled() && !activity.isFinishing()) {
            if (NetworkServiceManager.getInstance().isConnected()) {
                NetworkServiceManager.getInstance().registerCallbacks();
            } else {
                NetworkServiceManager.getInstance().connect(MemberApp.getInstance());
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (!isCancelled() && activity.isFinishing()) {
            return;
        }
    }
}
