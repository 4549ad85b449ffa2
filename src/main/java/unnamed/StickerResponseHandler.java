/*
 * Handles a sticker keyboard's JSON responses in two modes set by type: 0 parses sticker
 * collections, stores them in a shared static and passes them to the owning dispatcher, while any
 * other value parses one pack's stickers and shows them on the keyboard view. Errors become
 * messages only while the view's root layout has a parent, and in mode 0 only while showRecent is
 * false.
 */
package unnamed;

import java.util.ArrayList;

import mm.technomation.view.StickerKeyboardView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StickerResponseHandler extends FontProvider {

    public final int type;
    public final Object owner;

    /**
     * The owner must match the type, a CallbackDispatcher for 0 and a ResultListener otherwise, or
     * the casts below fail.
     */
    public StickerResponseHandler(int type, Object owner) {
       this.type = type;
       this.owner = owner;
    }

    @Override
    public final void onError(String message) {
       switch(this.type) {
       case 0:
          StickerKeyboardView packsView = (StickerKeyboardView)((CallbackDispatcher)this.owner).target;
          if (packsView.rootLayout.getParent() != null && !packsView.showRecent) {
             packsView.showMessage(message);
          }
          break;
       default:
          StickerKeyboardView stickersView = (StickerKeyboardView)((ResultListener)this.owner).target;
          if (stickersView.rootLayout.getParent() != null) {
             stickersView.showMessage(message);
          }
       }

    }

    @Override
    public final void onSuccess(JSONObject response) {
       JSONObject item;
       ArrayList collections;
       JSONArray array;
       int index;
       StickerKeyboardView view;
       switch(this.type) {
       case 0:
          collections = new ArrayList();
          array = response.optJSONArray("collections");

          // A missing array leaves the list empty, and that empty list is still cached and passed
          // on; null entries are skipped.
          for(index = 0; array != null && index < array.length(); ++index) {
             item = array.optJSONObject(index);
             if (item != null) {
                int id = item.optInt("id");
                String title = item.optString("title");
                String author = item.optString("author");
                String license = item.optString("license", (String)null);
                item.optString("coverUrl", (String)null);
                item.optInt("stickerCount");
                collections.add(new StickerCollection(id, title, author, license));
             }
          }

          CallbackHolder.collections = collections;
          ((CallbackDispatcher)this.owner).updateStickerPacks(collections);
          break;
       default:
          ArrayList stickers = new ArrayList();
          JSONArray stickerArray = response.optJSONArray("stickers");

          for(int position = 0; stickerArray != null && position < stickerArray.length(); ++position) {
             JSONObject sticker = stickerArray.optJSONObject(position);
             if (sticker != null) {
                // Stickers with no url or an empty one are dropped; mime defaults to image/png.
                String url = sticker.optString("url", "");
                if (!url.isEmpty()) {
                   int id = sticker.optInt("id");
                   String name = sticker.optString("name");
                   String mime = sticker.optString("mime", "image/png");
                   stickers.add(new StickerItem(id, name, url, mime));
                }
             }
          }

          view = (StickerKeyboardView)((ResultListener)this.owner).target;
          // A view whose root layout has no parent gets nothing, and the parsed list is discarded.
          if (view.rootLayout.getParent() != null) {
             view.showStickers(stickers);
          }
       }

    }
}
