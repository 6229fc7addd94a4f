/*
 * Runnable that, when run, makes the DBUpdateAct it was built with finish with a false result.
 */
package kr.co.sylatra.member.common;

class DBUpdateRunnable implements Runnable
{
    final DBUpdateAct activity;

    DBUpdateRunnable(DBUpdateAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.finishWithResult(false);
    }
}
