package com.zennovex.cm.ui.adjunct.helpdesk;

import android.content.Context;
import android.util.Base64;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.ClientConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a help desk ticket: a form POST to the help desk endpoint on the server the remote config
 * comes from, signed in (HTTP basic) with the support credentials the config gives
 * (support:username and support:password, kept as ClientConfig's ip and mac address). The server
 * answers with the ticket's id and the customer id it files the email under.
 */
public class SupportTicketUploader
{
    static final String PATH = "/helpdesk/tickets";

    /**
     * Connect and read time-out; HelpDeskActivity gives up on its own after 10 s.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * Takes the name and email HelpDeskActivity has just stored, the customer id and the UUID.
     */
    public static SupportTicket createTicket( final Context context, final String message )
    {
        final ClientConfig cfg = ClientConfig.getInstance();
        return new SupportTicket( cfg.getHelpDeskCustomerName(), cfg.getHelpDeskCustomerEmail(), cfg.getHelpDeskCustomerId(),
            cfg.getDeviceUuid(), cfg.getClientVersion(), message );
    }

    /**
     * Posts the ticket. A 2xx answer closes it with the server's id and keeps the customer id; any
     * other answer or an I/O failure is added to its errors and leaves it open.
     */
    public static void sendTicket( final SupportTicket ticket )
    {
        final ClientConfig cfg = ClientConfig.getInstance();
        HttpURLConnection connection = null;
        try
        {
            final URL url = new URL( new URL( cfg.getNdpConfigUrl() ), PATH );
            connection = (HttpURLConnection)url.openConnection();
            connection.setConnectTimeout( TIMEOUT_MS );
            connection.setReadTimeout( TIMEOUT_MS );
            connection.setDoOutput( true );
            connection.setRequestMethod( "POST" );
            connection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded; charset=utf-8" );
            if( null != cfg.getHelpDeskAccessToken() && null != cfg.getHelpDeskAccessTokenSecret() )
            {
                final String credentials = cfg.getHelpDeskAccessToken() + ":" + cfg.getHelpDeskAccessTokenSecret();
                connection.setRequestProperty( "Authorization",
                    "Basic " + Base64.encodeToString( credentials.getBytes( "UTF-8" ), Base64.NO_WRAP ) );
            }

            final byte[] body = ticket.toForm().getBytes( "UTF-8" );
            connection.setFixedLengthStreamingMode( body.length );
            final OutputStream out = connection.getOutputStream();
            out.write( body );
            out.close();

            final int status = connection.getResponseCode();
            if( status / 100 != 2 )
            {
                ticket.addError( "HTTP " + status );
                return;
            }

            final String answer = readAll( connection.getInputStream() );
            String id = null;
            for( String field : answer.split( "&" ) )
            {
                final int eq = field.indexOf( '=' );
                if( eq > 0 )
                {
                    final String value = URLDecoder.decode( field.substring( eq + 1 ), "UTF-8" );
                    if( "id".equals( field.substring( 0, eq ) ) )
                    {
                        id = value;
                    }
                    else if( "customer".equals( field.substring( 0, eq ) ) )
                    {
                        cfg.setHelpDeskCustomerId( value, true );
                    }
                }
            }
            ticket.close( id );
        }
        catch( IOException e )
        {
            ticket.addError( e.toString() );
        }
        finally
        {
            if( null != connection )
            {
                connection.disconnect();
            }
        }
    }

    public static String getSupportEmail()
    {
        return RootApplication.getInstance().getString( R.string.contact_us_primary_email );
    }

    public static String getProductName()
    {
        return RootApplication.getInstance().getString( R.string.app_name );
    }

    private static String readAll( final InputStream in ) throws IOException
    {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024];
        int n;
        while( (n = in.read( buffer )) > 0 )
        {
            bytes.write( buffer, 0, n );
        }
        in.close();
        return bytes.toString( "UTF-8" );
    }

    /**
     * One ticket: the sender, the message and what went wrong sending it. Its text, which the
     * email fallback sends, holds all of them.
     */
    public static class SupportTicket
    {
        private final String name;
        private final String email;
        private final String customerId;
        private final String uuid;
        private final String appVersion;
        private final String message;
        private final List<String> errors = new ArrayList<String>();
        private volatile String id;

        SupportTicket( final String name, final String email, final String customerId, final String uuid,
            final String appVersion, final String message )
        {
            this.name = name;
            this.email = email;
            this.customerId = customerId;
            this.uuid = uuid;
            this.appVersion = appVersion;
            this.message = message;
        }

        /**
         * Whether the help desk has taken the ticket.
         */
        public boolean isClosed()
        {
            return null != id;
        }

        void close( final String id )
        {
            this.id = null == id ? "" : id;
        }

        public void addError( final String error )
        {
            synchronized( errors )
            {
                errors.add( error );
            }
        }

        String toForm() throws IOException
        {
            final StringBuilder form = new StringBuilder();
            form.append( "name=" ).append( URLEncoder.encode( name, "UTF-8" ) )
                .append( "&email=" ).append( URLEncoder.encode( email, "UTF-8" ) )
                .append( "&uuid=" ).append( URLEncoder.encode( String.valueOf( uuid ), "UTF-8" ) )
                .append( "&version=" ).append( URLEncoder.encode( String.valueOf( appVersion ), "UTF-8" ) )
                .append( "&message=" ).append( URLEncoder.encode( message, "UTF-8" ) );
            if( null != customerId )
            {
                form.append( "&customer=" ).append( URLEncoder.encode( customerId, "UTF-8" ) );
            }
            return form.toString();
        }

        @Override
        public String toString()
        {
            final StringBuilder text = new StringBuilder();
            text.append( "Name: " ).append( name )
                .append( "\nEmail: " ).append( email )
                .append( "\nUUID: " ).append( uuid )
                .append( "\nVersion: " ).append( appVersion )
                .append( "\n\n" ).append( message );
            synchronized( errors )
            {
                if( !errors.isEmpty() )
                {
                    text.append( "\n\nErrors: " ).append( errors );
                }
            }
            return text.toString();
        }
    }
}
