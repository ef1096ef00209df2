/*
 * Reads a whole input stream as UTF-8 text and passes it to a subclass's parseString, whose answer
 * becomes the result of readStream. A null stream or a read error gives false without calling
 * parseString. Subclasses only supply the parsing and inherit the connection handling from
 * ConnectionTask.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class AbstractStreamLoader extends ConnectionTask
{
    private static final int DEFAULT_FLAGS = 0;

    public AbstractStreamLoader(MemoryAccessor memoryAccessor)
    {
        super(memoryAccessor);
    }

    @Override
    protected boolean readStream(InputStream inputStream)
    {
        // A null stream is treated as failure, and parseString is not called.
        if (inputStream == null)
        {
            return false;
        }

        StringBuilder stringBuilder = new StringBuilder();
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try
        {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            // readLine drops each line terminator and "\n" is appended instead, so "a\r\nb"
            // becomes "a\nb\n", with a trailing newline even when the input had none.
            while ((line = bufferedReader.readLine()) != null)
            {
                stringBuilder.append(line).append("\n");
            }
        }
        catch (IOException e)
        {
            // Text read before the error is discarded and parseString is not reached.
            log(6, 2, "Error reading inputStream", e);
            return false;
        }
        finally
        {
            if (inputStreamReader != null)
            {
                try
                {
                    inputStreamReader.close();
                }
                catch (IOException e)
                {
                }
            }

            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        // An empty stream passes "" to the parser.
        return parseString(stringBuilder.toString());
    }

    /**
     * Receives the complete decoded text, and its boolean is returned as the result of readStream.
     */
    protected abstract boolean parseString(String paramString);

    @Override
    protected int getLogLevel()
    {
        return super.getLogLevel() | 0;
    }
}
