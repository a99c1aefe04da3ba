package com.veltetro.fun.base;

import com.veltetro.fun.CCApplication;
import com.veltetro.fun.data.event.OverdueSession;
import com.veltetro.fun.socket.ConnectionStatusHolder;
import com.veltetro.fun.socket.SocketCommands;
import com.veltetro.fun.socket.SyncManager;
import com.veltetro.fun.socket.model.SocketAuthSucess;
import com.veltetro.fun.socket.model.TcpAuthEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * App-wide glue on the application's event bus: logs the socket in on every new connection and
 * whenever a request finds it not logged in, marks the socket as a user's after the login and
 * syncs, and logs the user out when the server says the session is over.
 */
public class AppEventSubscriber {

    public AppEventSubscriber() {
        CCApplication.getEventBus().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionStatusHolder holder) {
        // A new or lost connection is not logged in, whatever an earlier one did.
        CCApplication.getInstance().setSocketAuthType(-1);
        if (holder.getStatus() == ConnectionStatusHolder.ConnectionStatus.CONNECTED) {
            SocketCommands.sendAuth(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TcpAuthEvent event) {
        SocketCommands.sendAuth(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocketAuthSucess event) {
        if (event.authType == 2) {
            CCApplication.getInstance().setSocketAuthType(2);
            SyncManager.pushAllVersions();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverdueSession event) {
        if (CCApplication.getInstance().isLoggedIn()) {
            CCApplication.getInstance().logout();
        }
    }
}
