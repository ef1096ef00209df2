package unnamed;

/**
 * Events from the map's search box: the query text, and whether the favorites list is shown.
 */
public class MapQueryEvents {

    public static class Search {
        private final String query;

        public Search(String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }
    }

    public static class ShowFavorites {
        private final boolean shown;

        public ShowFavorites(boolean shown) {
            this.shown = shown;
        }

        public boolean isShown() {
            return shown;
        }
    }
}
