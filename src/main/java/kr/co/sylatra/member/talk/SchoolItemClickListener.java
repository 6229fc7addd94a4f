/*
 * Item click handler for the school list. It reads the ChannelItem at the clicked position,
 * records it through SchoolAgent.setAgent, and returns its name and code to the caller as
 * RESULT_OK extras before closing the screen.
 */
package kr.co.sylatra.member.talk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import kr.co.sylatra.member.talk.agent.SchoolAgent;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.ChannelItem;

class SchoolItemClickListener implements AdapterView.OnItemClickListener {

    final SchoolListLoadTask task;

    SchoolItemClickListener(SchoolListLoadTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicks that arrive before an adapter is set are ignored.
        if (task.activity.adapter == null) return;
        ChannelItem item = (ChannelItem) task.activity.adapter.getItem(position);
        SchoolAgent.setAgent(item);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("extra_channel_name", item.getChannelName());
        // The int channel code is converted by TalkUtils.intToString, so the caller reads it as a
        // string extra.
        bundle.putString("extra_channel_code", TalkUtils.intToString(item.getChannelCode()));
        intent.putExtras(bundle);
        // The result intent is set before finish() so the caller receives it.
        task.activity.setResult(Activity.RESULT_OK, intent);
        task.activity.finish();
    }
}
