/*
 * Lazily created singleton over the default SharedPreferences, holding two boolean flags, terms
 * accepted and terms change notice, both false until set. getInstance uses double-checked locking
 * on LOCK; the first caller's context picks the preferences, and later contexts are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zennovex.application.RootApplication;

/**
 * Utility used to persist and expose whether or not the terms of service have been accepted by user.
 * Singleton.
 *
 */
public final class TermsPreferences
{
  private static TermsPreferences instance;
  private SharedPreferences prefs;
  private static final Object LOCK = new Object();


  // This is a singleton
  private TermsPreferences( final Context context )
  {
    // A null context falls back to the application instance; the application context keeps the
    // singleton from holding a shorter-lived one.
    prefs = PreferenceManager.getDefaultSharedPreferences( context != null ? context.getApplicationContext() : RootApplication.getInstance().getApplicationContext() );
  }

  public static TermsPreferences getInstance( final Context context )
  {
    if( null == instance )
    {
      synchronized( LOCK )
      {
        if( null == instance )
          instance = new TermsPreferences( context );
      }
    }

    return instance;
  }

  public boolean isTermsAccepted()
  {
    return prefs.getBoolean( "termsAccepted", false );
  }

  public void setTermsAccepted( boolean isAccepted )
  {
    putBoolean( "termsAccepted", isAccepted );
  }

  public boolean isTermsChangeNotice()
  {
    return prefs.getBoolean( "terms_change_notice", false );
  }

  public void setTermsChangeNotice( boolean isChangeNotice )
  {
    putBoolean( "terms_change_notice", isChangeNotice );
  }

  public void clear()
  {
    SharedPreferences.Editor editor = prefs.edit();
    editor.clear();
    // apply writes in the background, and clear removes every key in the default preferences, not
    // just the two flags.
    editor.apply();
  }


  private void putBoolean( final String key,
                           final boolean value )
  {
    final SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean( key, value );
    // commit writes synchronously on the calling thread, unlike apply in clear.
    editor.commit();
  }

}
