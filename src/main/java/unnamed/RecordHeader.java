/*
 * A JsonRecord whose setters store a count, edit time, session id, start time and record type
 * under short keys in values2; its Factory builds instances either with all options off or from a
 * bit mask.
 */
package unnamed;

public class RecordHeader extends JsonRecord implements ListConstants3
{
    public void setCount(int count)
    {
        values2.put("cnt", count);
    }

    public void setEditTime(long editTime)
    {
        values2.put("edt", editTime);
    }

    public void setSessionId(long id)
    {
        values2.put("sid", id);
    }

    public void setStartTime(long time)
    {
        values2.put("stt", time);
    }

    public void setRecordType(String recType)
    {
        values2.put("rtpy", recType);
    }

    @Override
    protected void initFields()
    {
        putValues(defaultList, null, true);

    }

    protected RecordHeader()
    {
        this(false, false, false);
    }


    protected RecordHeader(boolean optimize, boolean fromScratch, boolean addedToJson)
    {
        super(optimize, fromScratch, addedToJson ? "rhdr" : null);
    }



    @Override
    protected void buildFields()
    {
        putValues(defaultList, "", false);
    }

    public static class Factory implements Provider<RecordHeader>
    {
        @Override
        public RecordHeader get()
        {
            return new RecordHeader();
        }


        @Override
        public RecordHeader getAt(int flags)
        {
            // Bit 0x1 sets optimize, 0x2 fromScratch and 0x4 addedToJson; flags 5 gives true,
            // false, true, so the superclass receives rhdr. get() is the same as getAt(0).
            return new RecordHeader((flags & 0x1) > 0, (flags & 0x2) > 0, (flags & 0x4) > 0);
        }
    }
}
