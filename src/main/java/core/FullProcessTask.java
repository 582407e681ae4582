/*
 * Decodes the command's image from its uri at full size as a mutable bitmap, runs it through the
 * command's filters in order, and puts the result on a ChangeEvent made by the page state.
 * processTask does the work and returns the event, deliverResult passes it to the result callback
 * of the event's content, and getTaskType reports the Full kind.
 */
package core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.util.Pair;

import com.fenvaro.photos.imagefilters.ImageFilterRegistry;

import java.io.IOException;
import java.io.InputStream;

import params.FilterParams;
import source.ChangeEvent;
import source.PageState;
import task.ProcessTask;
import task.TaskQueue;

/**
 * Builds the full-size result of a FilterCommand: the image at its uri, decoded at its own size,
 * through the command's filter list in order. The result goes to the command's callback; the
 * page's current (preview) state is left as it is.
 */
public class FullProcessTask extends ProcessTask<FilterCommand, Void, ChangeEvent> {
    private final Context context;
    private final PageState pageState;
    private final ImageFilterRegistry filterRegistry;

    public FullProcessTask(Context context, TaskQueue taskQueue, PageState pageState, ImageFilterRegistry filterRegistry) {
        super(taskQueue);
        this.context = context;
        this.pageState = pageState;
        this.filterRegistry = filterRegistry;
    }

    @Override
    public ChangeEvent processTask(FilterCommand command) {
        // A command cancelled before it starts yields null, which deliverResult ignores;
        // onProcessStart and onProcessEnd are then not called.
        if (command.isCancelled()) {
            return null;
        }
        command.onProcessStart();
        // The event exists before reading starts, so it is still returned when opening or decoding
        // throws, with setBitmap skipped.
        ChangeEvent event = pageState.createEvent(command, command.getUri());
        try (InputStream in = context.getContentResolver().openInputStream(command.getUri())) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The decoded bitmap is mutable, so a filter may change its pixels in place.
            options.inMutable = true;
            Bitmap image = BitmapFactory.decodeStream(in, null, options);
            // A null decode, such as from a null stream or unreadable data, skips the filters and
            // sets a null bitmap.
            if (image != null) {
                for (Pair<Class, FilterParams> filter : command.getFilterList()) {
                    // Each filter takes the previous one's output, so for the list [A, B] the
                    // result is B(A(image)).
                    image = filterRegistry.getFilterByClass(filter.first).apply(image, filter.second);
                }
            }
            event.setBitmap(image);
        } catch (IOException | SecurityException | OutOfMemoryError e) {
            // Failures are only logged, including running out of memory on a large image;
            // String.valueOf turns a null message into the text "null".
            Log.e("FullProcessTask", String.valueOf(e.getMessage()));
        }
        // This runs after success and after each caught failure, pairing with onProcessStart.
        command.onProcessEnd();
        return event;
    }

    @Override
    public void deliverResult(ChangeEvent event) {
        // Null events from cancelled commands, and content with no callback, deliver nothing.
        if (event != null && event.getContent().getResultCallback() != null) {
            event.getContent().getResultCallback().onResult(event);
        }
    }

    @Override
    public ProcessTask.TaskType getTaskType() {
        return JsonContext.Full;
    }
}
