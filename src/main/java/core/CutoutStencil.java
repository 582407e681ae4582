package core;

import com.fenvaro.photos.imageprocs.ProcessingService;

import task.Content;

/**
 * Works a group of cut-out stickers out off the caller's thread: each sticker of the group goes to
 * the service in turn, which hands it to the stickers' pipeline.
 */
public class CutoutStencil extends Thread {
    private final StickerGroup group;
    private final ProcessingService service;

    public CutoutStencil(StickerGroup group, ProcessingService service) {
        super("CutoutStencil");
        this.group = group;
        this.service = service;
    }

    @Override
    public void run() {
        for (Content sticker : group) {
            service.dispatch(sticker);
        }
    }
}
