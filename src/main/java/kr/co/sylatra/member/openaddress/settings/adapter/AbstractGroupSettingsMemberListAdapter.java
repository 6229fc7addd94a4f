/*
 * Backs a member list with two lists: allMembers holds the entries kept by the subclass's
 * isVisibleType filter, and visibleMembers holds the subset currently shown after a search.
 * setMembers loads and filters, searchMembers narrows visibleMembers, and removeMember drops an
 * entry from both. getView reuses rows through MemberViewHolder, and bindMember fills each row.
 * Thumbnails missing from bitmapCache are requested with this adapter as the ImageLoadListener,
 * and onLoaded stores them and redraws the list. Subclasses decide which entries are listed and
 * how the per-row controls look.
 */
package kr.co.sylatra.member.openaddress.settings.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.valtalia.common.utils.hangul.HangulUtils;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.model.PhotoInfo;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;

public abstract class AbstractGroupSettingsMemberListAdapter extends BaseAdapter
        implements ImageLoadListener {

    protected Activity activity;

    /**
     * Never holds an entry that visibleMembers would not have held right after setMembers, so a
     * search can only choose from filtered entries.
     */
    private ArrayList allMembers = new ArrayList();
    private ArrayList visibleMembers = new ArrayList();

    /**
     * Filled only by onLoaded under its groupIdx argument, and read in bindMember by getScore(),
     * the same value that bindMember passes to requestMemberThumbnail.
     */
    private HashMap bitmapCache = null;

    private LayoutInflater inflater;

    public AbstractGroupSettingsMemberListAdapter(final Activity a) {
        this.activity = a;
        this.bitmapCache = new HashMap();
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call replaces both lists, so members from an earlier call are dropped. The return value
     * is the number kept after filtering: 5 inputs of which 3 pass isVisibleType gives 3.
     */
    public int setMembers(final ArrayList photoSetList) {
        visibleMembers.clear();
        allMembers.clear();

        for (Object ob : photoSetList) {
            PhotoInfo tempPhotoSet = (PhotoInfo) ob;
            if ( isVisibleType(tempPhotoSet.getCount())) {
                visibleMembers.add(tempPhotoSet);
            }
        }

        allMembers.addAll(visibleMembers);

        notifyDataSetChanged();
        return allMembers.size();
    }

    /**
     * Searches only visibleMembers, so an entry hidden by the current search is not found. Only
     * the first entry whose getScore() equals id is removed.
     */
    public void removeMember(long id) {

        PhotoInfo removedSet = null;

        for (final Object m : visibleMembers) {
            removedSet = (PhotoInfo) m;
            if (removedSet.getScore() == id) {
                break;
            } else {
                // Reset on each mismatch so that, when the loop ends without a break, removedSet
                // is null and nothing is removed.
                removedSet = null;
            }
        }

        if (removedSet != null) {
            visibleMembers.remove(removedSet);
            allMembers.remove(removedSet);
            notifyDataSetChanged();
        }

    }

    /**
     * Always filters from allMembers, so a wider search can bring back entries that a narrower one
     * hid. Blank or whitespace-only text matches every entry: "  " trims to "" and restores all of
     * allMembers.
     */
    public void searchMembers(final String searchText) {
        final ArrayList matchedList = new ArrayList();

        for (Object ob : allMembers) {
            final PhotoInfo photo = (PhotoInfo) ob;
            if (searchText.trim().equals("") || HangulUtils.matchesChosung(photo.getSource(), searchText)) {
                matchedList.add(photo);
            }
        }

        visibleMembers.clear();
        visibleMembers.addAll(matchedList);

        notifyDataSetChanged();
    }

    /**
     * Called at the end of every bindMember, so it must set each view it changes in both states,
     * because rows are recycled.
     */
    protected abstract void updateItemView(final MemberViewHolder holder, final PhotoInfo photoInfo);

    private void bindMember(final MemberViewHolder holder, final PhotoInfo photo) {
        holder.nameText.setText(photo.getSource());
        holder.talkText.setText(photo.getTitle());

        // On a cache miss the placeholder is shown first and the load is started. If onLoaded
        // caches the bitmap later, it calls notifyDataSetChanged, and the next bind takes this
        // branch.
        final Bitmap loadedBitmap = (Bitmap) this.bitmapCache.get(photo.getScore());
        if (loadedBitmap != null) {
            holder.memberImage.setImageBitmap(loadedBitmap);
        } else {
            holder.memberImage.setImageResource(R.drawable.profile_pic_basic_chat);
            new OpenAddressRequester().requestMemberThumbnail(this.activity, this, photo.getScore(), photo.getThumbnail(), holder.memberImage);
        }

        updateItemView(holder, photo);
    }

    @Override
    public int getCount() {
        return visibleMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleMembers.get(position);
    }

    /**
     * Ids are positions in visibleMembers, so they change after a search or a removal.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MemberViewHolder holder;
        // A freshly inflated row has its holder stored in the tag. A recycled row reuses it, so
        // findViewById runs once per row view.
        if(convertView == null) {
            holder = new MemberViewHolder();
            convertView = inflater.inflate(R.layout.oa_settings_member_list_item, parent, false);
            holder.memberImage = (ImageView) convertView.findViewById(R.id.member_imageview);
            holder.adminImage = (ImageView) convertView.findViewById(R.id.admin_imageview);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_textview);
            holder.talkText = (TextView) convertView.findViewById(R.id.talk_textview);
            holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.checklayout);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.deleteButton = (Button) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        bindMember(holder, (PhotoInfo) this.getItem(position));

        return convertView;
    }

    /**
     * Receives each entry's getCount() value in setMembers. Only entries for which it returns true
     * are kept.
     */
    protected abstract boolean isVisibleType(int type);


    @Override
    public void onLoaded(final int type, final long groupIdx, final String url, final Bitmap image) {
        // Only loads of type 11 or 12 are cached. Other types are ignored and do not trigger a
        // redraw.
        switch (type) {
            // image load types whose result is cached for the list
            case 11:
            case 12:
                bitmapCache.put(groupIdx, image);
                notifyDataSetChanged();
                break;
        }

    }

    /**
     * A failed load caches nothing, so the row keeps the placeholder, and the next bind of that
     * member asks for the thumbnail again.
     */
    @Override
    public void onLoadFailed(int type, long idx, String validURI, Bitmap image) {
    }
}
