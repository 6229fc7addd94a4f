/*
 * Click handler that sends its profile's member key to the adapter's selection callback, so
 * whoever supplied that callback decides what a tap on the row does.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.view.View;

import kr.co.sylatra.member.love.model.SimpleProfile;

class SentProposeClickListener implements View.OnClickListener {
    final SentProposeAdapter adapter;
    private final SimpleProfile item;

    SentProposeClickListener(SentProposeAdapter paramAdapter, SimpleProfile paramSimpleProfile)
    {
      this.adapter = paramAdapter;
      this.item = paramSimpleProfile;
    }

    public void onClick(View paramView) {
      this.adapter.listener.onSelected(this.item.getMidKey());
    }
  }
