/*
 * Passes font results from an AsyncReply callback on to a FontResources.FontCallback, handing over
 * the stored Handler on every call.
 */
package unnamed;

import android.os.Handler;

final class ResultForwarder implements AsyncReply.Callback<FontLoader.FontResult>
{

    final FontResources.FontCallback callback;

    final Handler handler;

    ResultForwarder(FontResources.FontCallback callback, Handler handler)
    {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onResult(FontLoader.FontResult result)
    {
        // A null result is delivered as code 1. A resultCode of 0 delivers the font, and any other
        // code is delivered as it is.
        if (result == null)
        {
            callback.deliver(1, handler);
        }
        else
        {
            final int resultCode = result.resultCode;
            if (resultCode == 0)
            {
                callback.deliver(result.font, handler);
            }
            else
            {
                callback.deliver(resultCode, handler);
            }
        }
    }
}
