/*
 * Click handler that opens the profile screen for its item through a new FriendAgent. It passes
 * the adapter's activity, the member key and the member name. Unlike SentProposeClickListener, it
 * does not go through the adapter's selection callback.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.view.View;

import kr.co.sylatra.member.love.model.SimpleProfile;
import kr.co.sylatra.member.talk.agent.FriendAgent;

class SentProposeProfileListener implements View.OnClickListener {
    final SentProposeAdapter adapter;
    private final SimpleProfile item;

    SentProposeProfileListener(SentProposeAdapter paramAdapter, SimpleProfile paramSimpleProfile)
    {
      this.adapter = paramAdapter;
      this.item = paramSimpleProfile;
    }

    public void onClick(View paramView) {
      new FriendAgent().openProfile(this.adapter.activity, this.item.getMidKey(), this.item.getMemberName());
    }
  }
