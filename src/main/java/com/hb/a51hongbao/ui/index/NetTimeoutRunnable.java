/*
 * On the UI thread, tells the user the network failed, cancels the pending timeout check and marks
 * the page finished.
 */
package com.hb.a51hongbao.ui.index;

class NetTimeoutRunnable implements Runnable {
    final NetTimeoutTask task;
    NetTimeoutRunnable(NetTimeoutTask task){
        this.task = task;
    }
    @Override
    public void run() {
        task.activity.openToast("网络异常，请检查网络连接!");
        task.activity.cancelcheckNetTimeout();
        task.activity.pageisFinish();
    }
}
