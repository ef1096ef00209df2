package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * A GET task whose response body is an image: readStream decodes it, and the bitmap is the payload
 * handed to the listeners.
 */
public abstract class BaseHttpRequest extends ConnectionTask {
    private Bitmap bitmap;

    protected BaseHttpRequest(MemoryAccessor listener) {
        super(listener);
    }

    /**
     * Null until a body has been decoded.
     */
    @Override
    protected Object getPayload() {
        return bitmap;
    }

    /**
     * Only 200 has a body to read.
     */
    @Override
    protected boolean handleResponse(int responseCode, String responseMessage) {
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * False when the body is not an image that BitmapFactory can decode.
     */
    @Override
    protected boolean readStream(InputStream responseStream) {
        bitmap = BitmapFactory.decodeStream(responseStream);
        return bitmap != null;
    }

    /**
     * Only a timeout or a broken connection or read is worth another attempt.
     */
    @Override
    protected boolean isRetryable() {
        ErrorType error = getLastError();
        return error == ErrorType.CONNECTION_TIMEOUT || error == ErrorType.CONNECTION_IO
                || error == ErrorType.INPUT_STREAM_READ;
    }
}
