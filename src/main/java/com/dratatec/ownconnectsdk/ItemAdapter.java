/*
 * An ArrayAdapter that keeps its own list `items` beside the superclass's storage, and each add,
 * insert, remove and clear method updates both so that positions match. A row is either a marker
 * string built with ConnectManager.decodeBytes (the placeholder) or a ReportEntry. getView shows
 * the placeholder layout for marker rows. For entries it fills a message bubble whose alignment,
 * body text and background depend on the entry type and, for type 1, on whether its id is in
 * selectedKeys. getCount and getItem read `items`, not the superclass list.
 */
package com.dratatec.ownconnectsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import common.DrawableIds;
import app.db.LayoutIds;
import app.db.ViewIds;

public class ItemAdapter extends ArrayAdapter {

    /**
     * Raw list holding ReportEntry objects and placeholder marker strings. getCount and getItem
     * read only this list, so it must stay in step with the superclass list or positions will
     * disagree.
     */
    private List items;
    /**
     * Overwritten on every getView call with the progress bar of the row being bound, so it refers
     * to the most recently bound row.
     */
    private ProgressBar progressBar;
    /**
     * Shared across getView calls and reassigned for each row; it holds the holder of the last row
     * bound, not of any particular row.
     */
    private ViewHolder holder;

    /**
     * Ids of selected entries, compared with reportEntry.id in getView. select keeps each id in it
     * at most once.
     */
    private ArrayList<String> selectedKeys;

    /**
     * Caches the row's child views so a recycled row skips findViewById. It is stored as the row
     * view's tag.
     */
    private static class ViewHolder{
        TextView titleText;
        TextView dateText;
        TextView messageText;
        LinearLayout contentLayout;
        LinearLayout bubbleLayout;
        LinearLayout placeholderLayout;
        ImageView imageView;
        FrameLayout attachmentFrame;
        ProgressBar progressBar;
    }

    public ItemAdapter(Context context, int resource){
        super(context, resource);
        items = new ArrayList();
        selectedKeys = new ArrayList<>();

    }

    /**
     * The position must be between 0 and the current size for both lists, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void insertItem(int position, ReportEntry item){
        items.add(position, item);
        this.insert(item, position);
    }

    public void addItem(ReportEntry item) {
        items.add(item);
        this.add(item);
    }

    /**
     * Puts the marker at index 0 of both lists. Calling this twice adds two markers, and
     * removePlaceholder removes only the last one.
     */
    public void addPlaceholder(){
        items.add(0,new String(ConnectManager.decodeBytes(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542} , new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24})));
        this.insert(new String(ConnectManager.decodeBytes(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542} , new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24})),0);
    }

    @Override
    public void clear(){
        items.clear();
        super.clear();
    }

    /**
     * Returns null for null elements and for placeholder rows. The null test comes first, so
     * isPlaceholder is never called on a null element. The cast assumes any other element is a
     * ReportEntry.
     */
    @Override
    public ReportEntry getItem(int position) {
        if  (items.get(position)!=null && !isPlaceholder(position))
            return (ReportEntry) items.get(position);
        else
            return null;
    }

    /**
     * Compares the stored element with a freshly decoded marker by equals, so the element at that
     * position must not be null.
     */
    public boolean isPlaceholder(int position){
        return items.get(position).equals(new String(ConnectManager.decodeBytes(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542} , new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24})));
    }

    /**
     * Removes the first equal occurrence from both lists. An item that is not present leaves both
     * lists unchanged.
     */
    public void removeItem(ReportEntry item) {
        items.remove(item);
        this.remove(item);
    }

    /**
     * Removing an id that is not selected does nothing. Neither select nor deselect notifies the
     * adapter, so the highlight changes only when the row is next bound.
     */
    public void deselect(String key) {
        if (selectedKeys.contains(key)) {
            selectedKeys.remove(key); // you have ✨ deselected ✨
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // With no recycled row, inflate one and cache its views; otherwise reuse the holder stored
        // in the recycled row's tag.
        if (convertView == null){
            LayoutInflater viewInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = viewInflater.inflate(LayoutIds.listItem, parent, false);
            holder = new ViewHolder();
            holder.placeholderLayout = view.findViewById(ViewIds.placeholderLayout);
            holder.contentLayout = view.findViewById(ViewIds.contentLayout);
            holder.bubbleLayout = view.findViewById(ViewIds.bubbleLayout);
            holder.dateText = view.findViewById(ViewIds.dateText);
            holder.messageText = view.findViewById(ViewIds.messageText);
            holder.titleText = view.findViewById(ViewIds.titleText);
            holder.imageView = view.findViewById(ViewIds.attachmentImage);
            holder.attachmentFrame = view.findViewById(ViewIds.attachmentFrame);
            holder.progressBar = view.findViewById(ViewIds.progressBar);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        TextView title = holder.titleText;
        TextView date = holder.dateText;
        TextView description = holder.messageText;
        LinearLayout body = holder.contentLayout;
        LinearLayout bubble = holder.bubbleLayout;
        LinearLayout placeholder = holder.placeholderLayout;
        ImageView imageView = holder.imageView;
        FrameLayout attachmentLayout = holder.attachmentFrame;
        progressBar = holder.progressBar;


        // Marker rows show only the placeholder layout. The bubble is hidden and none of the entry
        // fields below are touched.
        if (this.isPlaceholder(position)){
            bubble.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
        }
        else {

            bubble.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.GONE);
            // The tag is the position followed by a decoded suffix, giving each bound progress bar
            // a tag tied to its row position.
            progressBar.setTag(position+ new String(ConnectManager.decodeBytes(new int[]{1334420902} , new int[]{2})));
            progressBar.setVisibility(View.INVISIBLE);

            ReportEntry reportEntry = getItem(position);
            String bodyText = new String(ConnectManager.decodeBytes(new int[] {} , new int[]{}));
            int horizontalGravity = 0;

            // Type 1 entries get left-aligned text and show ConnectManager.sessionToken as the
            // body. Every other type gets right-aligned text and a fixed decoded body.
            if (reportEntry.type == 1) {
                description.setGravity(Gravity.LEFT);
                date.setGravity(Gravity.LEFT);
                title.setGravity(Gravity.LEFT);
                bodyText = ConnectManager.sessionToken;

            } else {
                description.setGravity(Gravity.RIGHT);
                date.setGravity(Gravity.RIGHT);
                title.setGravity(Gravity.RIGHT);
                bodyText = new String(ConnectManager.decodeBytes(new int[] {674864747, -651988409, 409801889, 1768125793 , 1847651615} , new int[]{21, 22, 16, 24, 24 }));
            }
            Date parsed = null;
            try {
                // The pattern must match the format of reportEntry.date. On ParseException, parsed
                // stays null and the date is shown as it came.
                parsed = new SimpleDateFormat(new String(ConnectManager.decodeBytes(new int[] {369112986, -780564585, 995769538, -1491178014, -488259801, -968021507, 1155434331, 380483668, 1682815491, -757904253, -1589972478, -1542173479, -1573294814, -682815842, -1296652431, 1832118551, -191977316, -966665017, 805321127} , new int[]{4, 16, 7, 14, 13, 16, 20, 23, 24, 5, 4, 23, 2, 6, 15, 24, 14, 6, 7 }))).parse(reportEntry.date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Falls back to the raw date string when parsing failed; otherwise the parsed date is
            // formatted with a second pattern.
            String formattedDate = parsed == null ? reportEntry.date : new SimpleDateFormat(new String(ConnectManager.decodeBytes(new int[] {1493413265, -1298772140, -500365059, 2068702597, -373437265, 216325412, 1035021822,-1925407934, -471086548, -63008638, -385816494, -1308030024, -197487449, -1453925684, 423570280} , new int[]{2, 12, 16, 16, 21, 12, 8, 15, 11, 2, 21, 13, 16, 9, 3 }))).format(parsed);

            // Resets attachment and progress visibility, because a recycled row may still show
            // them from an earlier position.
            progressBar.setVisibility(View.INVISIBLE);
            attachmentLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            description.setText(bodyText);
            title.setVisibility(View.VISIBLE);
            title.setText(reportEntry.title);
            date.setText(formattedDate);

            if(reportEntry.type==1)
            {
                // If this item is selected, use the highlighted drawable.
                bubble.setBackgroundResource(selectedKeys.contains(reportEntry.id) ? DrawableIds.ownBubbleSelected : DrawableIds.ownBubble);
                // Type 1 bubbles align to the right and all other types to the left, which is the
                // opposite of the text gravity set above.
                horizontalGravity = Gravity.RIGHT;
            }
            else {
                bubble.setBackgroundResource(DrawableIds.otherBubble);
                horizontalGravity = Gravity.LEFT;
            }

            body.setGravity(horizontalGravity);

        }

        return view;
    }

    /**
     * Removes only the last marker. For example, with [marker, A, B], lastIndexOf gives 0 and that
     * index is removed from `items`. super.getItem(0) still reads the marker, because the
     * superclass list is untouched until the next call. The overridden getItem would return null
     * here, so super is needed.
     */
    public void removePlaceholder(){
        if (items.contains((new String(ConnectManager.decodeBytes(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542} , new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24}))))) {
            int position = items.lastIndexOf(new String(ConnectManager.decodeBytes(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542} , new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24})));
            items.remove(position);
            this.remove(super.getItem(position));
        }
    }

    /**
     * Adds the id only when it is absent, so selecting twice still stores it once.
     */
    public void select(String key) {
        if (!selectedKeys.contains(key)){
            selectedKeys.add(key);
        }
        // you have ✨ selected ✨
    }
}
