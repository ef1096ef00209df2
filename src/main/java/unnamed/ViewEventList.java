/*
 * Holds one view's events as a JSON object with a "view" string and an "evts" array, keeping the
 * events field pointed at that same array so additions appear in the serialized object. Events are
 * added as EventEntry objects. Entries that came from parsed text start as plain JSON objects.
 * They are converted to EventEntry the first time getEvent or the iterator reaches them, then
 * written back into the array.
 */
package unnamed;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ViewEventList
extends JSONObject
implements Iterable<ViewEventList.EventEntry> {
  private JSONArray events;

  public ViewEventList(String view) {
    this(view, null);
  }

  public int eventCount() {
    return this.events.length();
  }

  public String getView() {
    return this.optString("view", null);
  }

  public Iterator<EventEntry> iterator() {
    return new EventIterator();
  }

  /**
   * If jsonEvents is not valid JSON, the exception is only printed and an empty "evts" array is
   * stored.
   */
  public ViewEventList(String view, String jsonEvents) {
    try {
      this.put("view", view);
      if (jsonEvents != null) {
        try {
          this.events = new JSONArray(jsonEvents);
        } catch (JSONException e) {
          e.printStackTrace();
          this.events = new JSONArray();
        }
      } else {
        this.events = new JSONArray();
      }

      // Storing the same array instance that events refers to is what makes later addEvent calls
      // visible under "evts".
      this.put("evts", this.events);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null when the text is not a valid JSON object; events is then taken from the parsed
   * "evts" key rather than created.
   */
  public static ViewEventList parse(String jsonEventList) {
    ViewEventList eventList = null;

    try {
      JSONTokener tokener = new JSONTokener(jsonEventList);
      eventList = new ViewEventList(tokener);
      eventList.events = eventList.optJSONArray("evts");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return eventList;
  }

  public void addEvent(String action, String context) {
    this.addEvent(action, context, null);
  }

  public void addEvent(String action, String context, Boolean auto) {
    EventEntry entry = new EventEntry(action);
    if (context != null) {
      entry.setContext(context);
    }

    if (auto != null) {
      entry.setAuto(auto.booleanValue());
    }

    // A null context or auto adds no key, and auto false adds none either, since setAuto only
    // writes true.
    this.events.put(entry);
  }

  private ViewEventList(JSONTokener tokener)
    throws JSONException {
    super(tokener);
  }

  public void clearEvents() {
    try {
      // The field and the "evts" key are replaced together so they keep referring to one array.
      this.events = new JSONArray();
      this.put("evts", this.events);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  protected EventEntry getEvent(int i) {
    if (this.events != null) {
      // optJSONObject gives null for an index out of range or a non-object element, and this
      // method then returns null.
      JSONObject entry = this.events.optJSONObject(i);
      if(entry instanceof EventEntry) {
        return (EventEntry)entry;
      } else {
        if(entry != null) {
          try {
            entry = new EventEntry(entry);
            // Writing the converted entry back means the next call finds an EventEntry and skips
            // the copy.
            this.events.put(i, entry);
            return (EventEntry)entry;
          } catch (JSONException e) {
            return null;
          }
        }
      }
    }

    return null;
  }

  protected class EventIterator
  implements Iterator<ViewEventList.EventEntry> {
    private int index = 0;

    public boolean hasNext() {
      return this.index < ViewEventList.this.events.length();
    }

    public void remove() {
      Assertions.fail("remove() is not supported");
    }

    public EventEntry next() {
      // The index advances even when getEvent returns null, so a non-object element shows up as a
      // null item.
      return ViewEventList.this.getEvent(this.index++);
    }
  }

  public static class EventEntry
  extends JSONObject {
    protected EventEntry(JSONObject entry) {
      if(entry != null) {
        Iterator iter = entry.keys();

        while(iter.hasNext()) {
          String entryKey = (String)iter.next();
          Object entryValue = entry.opt(entryKey);
          if(entryValue != null) {
            this.putValue(entryKey, entryValue);
          }
        }
      }

    }

    protected void setContext(String context) {
      this.putValue("ctx", context);
    }

    public Boolean getAuto() {
      Object auto = this.opt("auto");
      return auto instanceof Boolean?(Boolean)auto:null;
    }

    public String getContext() {
      return this.optString("ctx", null);
    }

    protected void setAuto(boolean auto) {
      // False is never stored, so getAuto returns null both for false and for never set.
      if(auto) {
        this.putBoolean("auto", auto);
      }
    }

    public String getAction() {
      return this.optString("act", null);
    }

    protected void putBoolean(String name, boolean value) {
      try {
        this.put(name, value);
      } catch (JSONException e) {
        ;
      }
    }

    protected void putValue(String name, Object value) {
      try {
        this.put(name, value);
      } catch (JSONException e) {
        ;
      }

    }

    protected EventEntry(String action) {
      this.putValue("act", action);
    }
  }
}
