/*
 * A process-name record built on JsonRecord; its Factory maps a bit mask onto the three
 * constructor switches. buildFields and initFields both pass DEFAULT_PROCESSES to putValues and
 * differ only in the value and flag they give it.
 */
package unnamed;

public class ProcessProfile extends JsonRecord implements ProcessFilter {

	public static class Factory implements Provider<ProcessProfile> {

		@Override
		public ProcessProfile get() {
			return new ProcessProfile();
		}

		@Override
		public ProcessProfile getAt(int flags) {
			return new ProcessProfile(
				(flags & 1) > 0,
				(flags & 2) > 0,
				(flags & 4) > 0);
		}
	}

	protected ProcessProfile() {
		this(false, false, false);
	}

	@Override
	protected void buildFields() {
		putValues(DEFAULT_PROCESSES, "", false);
	}

	@Override
	protected void initFields() {
		putValues(DEFAULT_PROCESSES, null, true);
	}

	public void setProcess(String value) {		
		values2.put("proc", value);
	}

	public void setName(String value){
		values2.put("name", value);
	}
	
	protected ProcessProfile(boolean autoCreate, boolean autoInit, boolean buildLabel) {
		super(autoCreate, autoInit, buildLabel ? "cpu" : null);
	}

}
