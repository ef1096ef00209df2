package unnamed;

/**
 * Computes a score for a data set in the context of a provider.
 */
public interface Scorer {

    /**
     * @param dataSet The data set being scored.
     * @param provider The provider the data set belongs to.
     *
     * @return The calculated score.
     */
    float score(
        ScoredDataSet dataSet, ScoreDataProvider provider);
}
