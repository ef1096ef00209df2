package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Navigate to the app store listing.
 */
public class RatingPrompt
{
    private static boolean inProgress;

    /**
     * Open the store listing site for this app.
     *
     * @param context Application critical information.
     * @param openMarketFirst Open the app store first and fall back to the playstore listing.
     * @return True if the store listing was opened, false otherwise.
     */
    public static boolean openStoreListing(Activity context, boolean openMarketFirst)
    {
        // Rejects a call while another is in progress; a null context returns without setting the
        // flag.
        if (inProgress || context == null)
        {
            return false;
        }

        inProgress = true;

        boolean senttoMarket = false;
        String url = "market://details?id=" + context.getApplicationContext().getPackageName();
        Intent market = new Intent(Intent.ACTION_VIEW);

        if (openMarketFirst)
        {
            market.setData(Uri.parse(url));
            senttoMarket = AppModeSwitcher.checkIntent(context, market);
        }

        if (!openMarketFirst || !senttoMarket)
        {
            // fall back on the Play Store web listing
            url = "https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName();
            market.setData(Uri.parse(url));
        }

        try
        {
            context.startActivity(market);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();

            // Clearing the flag on failure lets later calls try again.
            inProgress = false;
            return false;
        }

        // The flag is cleared once startActivity returns, so only a call that is still running
        // blocks another.
        inProgress = false;
        return true;
    }
}
