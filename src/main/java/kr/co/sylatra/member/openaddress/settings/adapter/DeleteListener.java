/*
 * Callback that receives the member whose delete button was tapped.
 */
package kr.co.sylatra.member.openaddress.settings.adapter;

import kr.co.sylatra.member.openaddress.model.PhotoInfo;

public interface DeleteListener {
    public void onDelete(PhotoInfo item);

}
