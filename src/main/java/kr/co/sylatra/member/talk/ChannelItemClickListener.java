/*
 * Returns the channel picked from the owner's list to the calling activity, then closes that
 * activity. On a click it reads the TalkMeta at the clicked position from the activity's adapter
 * and copies four of its fields into string extras. It then sets the result to RESULT_OK (-1) and
 * finishes the activity.
 */
package kr.co.sylatra.member.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.TalkMeta;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    final ChannelListLoader owner;

    ChannelItemClickListener( ChannelListLoader loader ) {
        this.owner = loader;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        // Without an adapter the click is ignored and the activity stays open.
        if ( this.owner.activity.adapter != null ) {
            TalkMeta talkMeta = ( TalkMeta ) this.owner.activity.adapter.getItem( position );

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString( "extra_entry_type", TalkUtils.longToString( talkMeta.getType() ) );
            bundle.putString( "extra_channel_name", talkMeta.getText() );
            bundle.putString( "extra_channel_code", TalkUtils.longToString( talkMeta.getTime() ) );
            bundle.putString( "extra_channel_type", TalkUtils.longToString( talkMeta.getState() ) );
            intent.putExtras( bundle );
            this.owner.activity.setResult( -1, intent );
            this.owner.activity.finish();
        }
    }

}
