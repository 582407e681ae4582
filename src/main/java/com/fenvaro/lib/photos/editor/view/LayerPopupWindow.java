/*
 * Popup that lists the layers of a LayerDocument under a preview of the source image and lets the
 * user reorder, hide and remove them. The constructor inflates the layout, binds the views and
 * calls setupList, which starts a LoadLayersTask. That task reads the document off the main
 * thread, builds LayerItem rows, drops sticker contexts that have no sticker from the document,
 * and refills the shared layers list on the main thread. A drag reorders that list in onMove, and
 * clearView then moves the layer inside the document and reloads. loading stops a second load from
 * starting while one runs, and needsReload decides whether the result also updates the adapter and
 * the empty state.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import stickercontext.DrawStickerContext;
import stickercontext.ImageStickerContext;
import stickercontext.StickerContext;
import stickercontext.TextStickerContext;
import app.textsticker.BaseSticker;
import app.textsticker.ImageSticker;
import app.textsticker.TextSticker;
import draw.DrawSticker;
import model.LayerItem;
import util.ViewUtils;
import drawable.ProvidedBitmapDrawable;
import res.ColorRes;
import res.DrawableRes;
import res.EditorIds;
import res.LayoutRes;
import transform.CombinedTransformation;
import adapter.LayerAdapter;
import layer.Layer;
import layer.LayerDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LayerPopupWindow extends PopupWindow implements LayerAdapter.Listener, View.OnClickListener {
    private final String TAG = "LayerPopup";
    private Activity activity;
    private View contentView;
    private RecyclerView recyclerView;
    private AppCompatImageView previewImage;
    private AppCompatImageView emptyIcon;
    private AppCompatTextView emptyText;
    private ItemTouchHelper itemTouchHelper;
    private LayerAdapter adapter;
    /**
     * Rows in display order, top layer first; each item remembers its document index from the last
     * load.
     */
    private List<LayerItem<Object>> layers = new ArrayList<>();
    private ActionListener listener;
    private LayerDocument layerDocument;
    private Uri imageUri;
    private Bitmap sourceBitmap;
    /**
     * Adapter positions from the latest onMove step; clearView resets them to 0 after it commits a
     * move.
     */
    private int fromPosition = 0;
    private int toPosition = 0;
    /**
     * Row count recorded when more than five rows made the list a fixed 310 dp; onLayerChanged
     * uses it to return to wrap_content.
     */
    private int visibleCount = 0;
    private LinearLayoutCompat addButton;
    private boolean loading = false;
    private boolean needsReload = false;
    private int maxWidth;

    public LayerPopupWindow(Activity activity, Uri uri, LayerDocument layerDocument, Bitmap sourceBitmap) {
        super();
        this.sourceBitmap = sourceBitmap;
        this.layerDocument = layerDocument;
        this.activity = activity;
        this.imageUri = uri;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(LayoutRes.LAYER_POPUP, null);
        setContentView(contentView);
        // 90% of the display width, e.g. 1080 px gives 972 px.
        maxWidth = (int) ((this.activity.getWindowManager().getDefaultDisplay().getWidth()) * 0.9f);

        setWidth(ViewUtils.dpToPx(activity, 140.0f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A background drawable is set so that touches outside can dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable());
        // bindViews must run before setupList, which uses recyclerView and previewImage.
        bindViews();
        setupList();
    }

    /**
     * A BitmapDrawable returns its own bitmap. A ProvidedBitmapDrawable is scaled into a new 200
     * by 200 ARGB_8888 bitmap, or gives null when it holds no bitmap. Any other drawable is drawn
     * into a bitmap the size of its bounds.
     */
    private Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof ProvidedBitmapDrawable) {
            Bitmap provided = ((ProvidedBitmapDrawable) drawable).getBitmap();
            if (provided != null) {
                bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(provided,null,new Rect(0, 0, 200, 200),null);
            }
        } else {
            Rect src = drawable.copyBounds();
            if (src != null) {
                bitmap = Bitmap.createBitmap(src.width(), src.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.draw(canvas);
            }
        }
        return bitmap;
    }

    /**
     * Rows drag only up or down, a long press starts the drag, and swiping is turned off.
     */
    public class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = 0;
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        /**
         * Adjacent swaps shift the row step by step. Moving from 1 to 3 swaps (1,2) and then
         * (2,3): the row ends at 3, and the rows that were at 2 and 3 move up to 1 and 2. Each
         * call overwrites fromPosition and toPosition, so they describe only the latest step.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            fromPosition = viewHolder.getAdapterPosition();
            toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(layers, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(layers, i, i - 1);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        /**
         * Runs when the drag ends. Equal positions, including the 0/0 left by a reset, mean there
         * is nothing to commit.
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (fromPosition == toPosition) {
                return;
            }
            // After the swaps, toPosition holds the dragged row and fromPosition holds the
            // neighbour it passed. Example: rows A (index 3) and B (index 2) dragged from 0 to 1
            // become [B, A], so fromIndex is 2, toIndex is 3, and moveLayer receives A with 3 and
            // then 2.
            int fromIndex = layers.get(fromPosition).getIndex();
            int toIndex = layers.get(toPosition).getIndex();

            Layer<?, ?> movedLayer = (Layer<?, ?>) layers.get(toPosition).getLayer();
            layerDocument.moveLayer(movedLayer, toIndex, fromIndex);
            // Reset so that a later clearView with no move returns early.
            fromPosition = 0;
            toPosition = 0;

            // needsReload is false, so the reload refreshes layers and their document indices but
            // skips adapter.setItems and the height and empty-state updates. If a load is already
            // running, no new one starts.
            if (!loading) {
                needsReload = false;
                new LoadLayersTask().execute();
            }
        }
    }

    private void setupList() {
        int cornerRadius = ViewUtils.dpToPx(activity, 5.0f);
        // Thumbnails are centre-cropped, then rounded with a 5 dp corner radius.
        final com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .transform(new CombinedTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LayerAdapter(activity, layers);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        itemTouchHelper = new ItemTouchHelper(new DragCallback());
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Without a bitmap, the preview loads from imageUri. The in-memory bitmap is loaded with
        // the disk and memory caches turned off.
        if (sourceBitmap == null) {
            com.bumptech.glide.Glide.with(activity)
                    .load(imageUri)
                    .centerCrop()
                    .apply(requestOptions)
                    .into(previewImage);
        } else {
            com.bumptech.glide.Glide.with(activity)
                    .load(sourceBitmap)
                    .centerCrop()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .apply(requestOptions)
                    .into(previewImage);
        }

        if (!loading) {
            // The first load sets needsReload so that its result fills the adapter and the empty
            // state.
            needsReload = true;
            new LoadLayersTask().execute();
        }
    }

    private void bindViews() {
        addButton = contentView.findViewById(EditorIds.ADD_BUTTON);
        recyclerView = contentView.findViewById(EditorIds.RECYCLER);
        previewImage = contentView.findViewById(EditorIds.PREVIEW_IMAGE);
        emptyText = contentView.findViewById(EditorIds.EMPTY_TEXT);
        emptyIcon = contentView.findViewById(EditorIds.EMPTY_ICON);
        addButton.setOnClickListener(this);
    }

    private void setViewHeight(View view, int height) {
        // The cast requires the view's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void showAt(View anchor, int currentY, boolean left) {
        // Moves the popup 5 dp further down. To the left it is offset by a fixed 70 px; otherwise
        // it shifts left by 40% of its width, e.g. 140 dp at density 3 is 420 px, which gives -168
        // px.
        currentY += ViewUtils.dpToPx(activity, 5.0f);
        if (left) {
            showAsDropDown(anchor, -70, currentY);
        } else {
            showAsDropDown(anchor, (int) (-getWidth() * 0.4f), currentY);
        }
    }

    /**
     * Callback for visibility toggle.
     */
    @Override
    public void onVisibilityToggled(boolean visible, LayerItem<Object> item, int position) {
        Layer<?, ?> layerView = item.getLayer();
        // visible is the current state, so the layer and the row both switch to the opposite. The
        // cast requires every listed layer to be a StickerContext.
        StickerContext stickerContext = (StickerContext) layerView;
        stickerContext.setShowing(!visible);
        if (item.getSticker() != null) {
            ((BaseSticker) item.getSticker()).setLayer(16);
        }
        layerView.refresh();
        adapter.setItemVisible(position, !visible);

    }

    @Override
    public void onLayerChanged(LayerItem<Object> item, int position) {
        if (layerDocument != null) {
            Layer<?, ?> layerView = (Layer<?, ?>) item.getLayer();
            if (layerView instanceof ImageStickerContext) {
                ImageStickerContext stickerContext = (ImageStickerContext) layerView;
                stickerContext.setImageSticker((ImageSticker) item.getSticker());
                stickerContext.refresh();
            } else if (layerView instanceof DrawStickerContext) {
                DrawStickerContext stickerContext = (DrawStickerContext) layerView;
                stickerContext.setDrawSticker((DrawSticker) item.getSticker());
                stickerContext.refresh();
            } else if (layerView instanceof TextStickerContext) {
                TextStickerContext stickerContext = (TextStickerContext) layerView;
                stickerContext.setTextSticker((TextSticker) item.getSticker());
                stickerContext.refresh();
            }
            adapter.removeItem(position);

            // layers.size() is read after removeItem. With visibleCount at 6, the list returns to
            // wrap_content once fewer than five rows remain.
            if (layers.size() < 5 && visibleCount > 5) {
                visibleCount = layers.size();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                recyclerView.setLayoutParams(params);
            }

            // With no rows left, the empty text and icon are greyed and the add button is
            // disabled.
            if (layers.size() == 0) {
                int disabledColor = activity.getResources().getColor(ColorRes.DISABLED_TEXT);
                emptyText.setTextColor(disabledColor);
                emptyIcon.setColorFilter(activity.getResources().getColor(ColorRes.DISABLED_ICON));
                addButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == EditorIds.ADD_BUTTON) {
            ClearAllDialog alertDialog = new ClearAllDialog(activity);
            alertDialog.setCallback(new ClearAllDialog.Callback() {
                @Override
                public void onConfirm() {
                    // The listener and the row count are checked when the user confirms, not when
                    // the dialog opens.
                    if (listener != null && layers.size() > 0) {
                        listener.onSaveAndFinish();
                    }
                }
            });
            alertDialog.show();
        }
    }

    public interface ActionListener {
        void onSaveAndFinish();
    }

    /**
     * Rebuilds layers from layerDocument. Each item keeps its document index i, which
     * clearView relies on.
     */
    class LoadLayersTask extends AsyncTask<String, String, List<LayerItem<Object>>> {
        /**
         * Layers with no sticker, collected off the main thread; onPostExecute removes them from
         * the document on the main thread.
         */
        private final List<Layer<?, ?>> emptyLayers = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, so clearView and setupList see
            // the load as running.
            loading = true;
        }

        @Override
        protected List<LayerItem<Object>> doInBackground(String... strings) {
            List<Layer<?, ?>> layerList = layerDocument.getLayers();
            // Built apart: the rows read layers on the main thread, where onPostExecute swaps it in.
            List<LayerItem<Object>> layers = new ArrayList<>();
            // Walks from the top layer down; index 0 is not listed
            for (int i = layerList.size() - 1; i > 0; i--) {
                Layer<?, ?> layerView = layerList.get(i);
                if (layerView instanceof ImageStickerContext) {
                    ImageStickerContext stickerContext = (ImageStickerContext) layerView;
                    ImageSticker sticker = stickerContext.getImageSticker();
                    if (sticker == null) {
                        emptyLayers.add(layerView);
                    } else {
                        // Image rows carry a thumbnail made from the sticker's drawable. Draw and
                        // text rows below carry a placeholder resource and a blank ARGB_4444
                        // bitmap the size of the layer, with sizes truncated (100.7 becomes 100).
                        LayerItem<Object> item = new LayerItem<>(
                                toBitmap(sticker.getDrawable()),
                                null,
                                true,
                                layerView.getId(),
                                layerView,
                                sticker,
                                i
                        );
                        layers.add(item);
                    }
                } else if (layerView instanceof DrawStickerContext) {
                    DrawStickerContext stickerContext = (DrawStickerContext) layerView;
                    DrawSticker drawSticker = stickerContext.getDrawSticker();
                    if (drawSticker == null) {
                        emptyLayers.add(layerView);
                    } else {
                        Bitmap b = Bitmap.createBitmap((int) layerView.getWidth(), (int) layerView.getHeight(), Bitmap.Config.ARGB_4444);
                        LayerItem<Object> item = new LayerItem<>(
                                DrawableRes.PLACEHOLDER
                                , b
                                , true
                                , layerView.getId()
                                , layerView
                                , drawSticker
                                , i
                        );
                        layers.add(item);
                    }
                } else if (layerView instanceof TextStickerContext) {
                    TextStickerContext stickerContext = (TextStickerContext) layerView;
                    TextSticker textSticker = stickerContext.getTextSticker();
                    Bitmap b = Bitmap.createBitmap((int) layerView.getWidth(), (int) layerView.getHeight(), Bitmap.Config.ARGB_4444);
                    LayerItem<Object> item = new LayerItem<>(
                            DrawableRes.PLACEHOLDER
                            , b
                            , true
                            , layerView.getId()
                            , layerView
                            , textSticker
                            , i
                    );
                    layers.add(item);
                }
            }
            return layers;
        }

        @Override
        protected void onPostExecute(List<LayerItem<Object>> layerItems) {
            super.onPostExecute(layerItems);
            for (Layer<?, ?> emptyLayer : emptyLayers) {
                layerDocument.removeLayer(emptyLayer);
            }
            // Refilled in place, so the list object given to LayerAdapter during setup and read by
            // DragCallback and onLayerChanged stays the same.
            layers.clear();
            layers.addAll(layerItems);
            if (needsReload) {
                adapter.setItems(layers);
                if (layerItems != null && layerItems.size() == 0) {
                    int disabledColor = activity.getResources().getColor(ColorRes.DISABLED_TEXT);
                    emptyText.setTextColor(disabledColor);
                    emptyIcon.setColorFilter(activity.getResources().getColor(ColorRes.DISABLED_ICON));
                    addButton.setEnabled(false);
                } else {
                    addButton.setEnabled(true);
                }
                // More than five rows fixes the list at 310 dp and records the count. Five or
                // fewer leaves the current height as it is.
                if (layerItems != null && layerItems.size() > 5) {
                    visibleCount = layerItems.size();
                    setViewHeight(recyclerView, ViewUtils.dpToPx(activity, 310.0f));
                }
            }
            // Cleared last, so the next drag or setup may start a new load.
            loading = false;
        }
    }
}
