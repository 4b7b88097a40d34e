/*
 * Binds a list of albums to cards and routes each tap by screen type and mode. Selection state
 * lives in one GroupSelection shared by all holders. Each bind reads that state, and setGroups,
 * exitSelectMode and onLongClick refresh every card after changing it. A tap goes through
 * selection first, then the add-photos screen, then pick mode, then search; on a screen that
 * matches none of these, the tap does nothing.
 */
package com.prisario.gallery.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.activity.AddSelectPictureActivity;
import com.prisario.gallery.activity.PickAddressAlbumActivity;
import com.prisario.gallery.activity.PickImageActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.SearchCondition;
import com.prisario.gallery.group.GroupSelection;
import com.prisario.gallery.image.ImageLoader;
import com.prisario.gallery.view.skinview.ColorImageView;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Album cards: a cover, the name and the count. A tap opens the album where the screen takes it:
 * the add-photos screen shows its photos, a picker lists them to pick from (on the albums page the
 * places entry, id 4, lists the places first), the search screen searches for it. While selecting
 * (a long press, where the adapter is selectable) a tap toggles it.
 */
public class GroupAdapter extends BaseListAdapter {

    private final BaseActivity activity;
    /**
     * One selection for the adapter's lifetime. getSelector hands out this same instance, so
     * callers read and change what the cards show.
     */
    private final GroupSelection selector = new GroupSelection();
    private List<GroupEntity> groups = new ArrayList<>();
    private boolean pickMode;

    public GroupAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The albums a photo is added from; they are opened only, never selected.
     */
    public GroupAdapter(BaseActivity activity, int dataType) {
        this(activity);
        // With selectable off, onLongClick returns false before entering select mode, so these
        // cards can never be selected.
        setSelectable(false);
    }

    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
    }

    public void setGroups(List<GroupEntity> groups) {
        // A null list becomes an empty one, so getDisplayCount and bind never see null.
        this.groups = groups == null ? new ArrayList<GroupEntity>() : groups;
        if (selector.isSelecting()) {
            // The selection is checked against the new list only while selecting. Outside select
            // mode it is left as it is.
            selector.retainAll(this.groups);
        }
        notifyDataSetChanged();
    }

    public GroupSelection getSelector() {
        return selector;
    }

    public void exitSelectMode() {
        // Notifying the whole list makes every card rebind and hide its check.
        selector.setSelecting(false);
        notifyDataSetChanged();
    }

    /**
     * Every item of the listed folders.
     */
    public List getAllImages() {
        List<GroupEntity> folders = new ArrayList<>();
        for (GroupEntity group : groups) {
            // The built-in groups (ids 1 to 4) are left out, so only real folders contribute. For
            // example, a list of favourites and one camera folder yields the camera folder's items
            // only.
            if (!ImageListUtil.isSpecialGroup(group)) {
                folders.add(group);
            }
        }
        return MediaSearch.getGroupImages(folders);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(activity.getLayoutInflater().inflate(R.layout.item_group_screens, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        ((GroupHolder) holder).bind(groups.get(position));
    }

    @Override
    public int getDisplayCount() {
        return groups.size();
    }

    class GroupHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

        GroupEntity group;
        final ImageView cover;
        final TextView title;
        final TextView count;
        final ColorImageView check;

        GroupHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.group_item_image);
            title = view.findViewById(R.id.group_item_title);
            count = view.findViewById(R.id.group_item_count);
            check = view.findViewById(R.id.group_item_check);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        void bind(GroupEntity group) {
            this.group = group;
            ImageLoader.loadGroupImage(activity, group, cover);
            title.setText(group.getBucketName());
            count.setText(String.valueOf(group.getCount()));
            // A selection left over from earlier shows as unchecked unless select mode is on.
            boolean selected = selector.isSelecting() && selector.isSelected(group);
            check.setVisibility(selector.isSelecting() ? View.VISIBLE : View.GONE);
            check.setSelected(selected);
            check.setChecked(selected);
        }

        @Override
        public void onClick(View v) {
            if (selector.isSelecting()) {
                // Only this card is rebound, because one toggle changes no other card.
                selector.updateSelection(group, !selector.isSelected(group));
                bind(group);
            } else if (activity instanceof AddSelectPictureActivity) {
                ((AddSelectPictureActivity) activity).loadGroup(group);
            } else if (pickMode) {
                // In pick mode, the ALL_ID entry first opens the places picker. Inside that picker
                // the same entry opens its images directly, so the picker does not reopen itself.
                if (group.getId() == GroupEntity.ALL_ID && !(activity instanceof PickAddressAlbumActivity)) {
                    PickAddressAlbumActivity.start(activity);
                } else {
                    PickImageActivity.start(activity, group);
                }
            } else if (activity instanceof SuggestionAdapter.SuggestionListener) {
                // A place is searched as a place, a month as a time.
                SearchCondition condition = new SearchCondition(group.getId() == GroupEntity.ALL_ID
                        ? MediaSearch.TYPE_PLACE : MediaSearch.TYPE_TIME);
                // The keyword is the card's bucket name: a place name for a place group, or the
                // "yyyy-MM" label for a month group.
                condition.setKeyword(group.getBucketName());
                ((SuggestionAdapter.SuggestionListener) activity).addSearchEntry(condition);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed when selection is off or already
            // running.
            if (!isSelectable() || selector.isSelecting()) {
                return false;
            }
            // Select mode starts with the pressed album already selected. The notify then shows
            // the checks on every card.
            selector.setSelecting(true);
            selector.updateSelection(group, true);
            notifyDataSetChanged();
            return true;
        }
    }
}
