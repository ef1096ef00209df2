/*
 * Marker interface with no members; SamplingController implements it.
 */
package com.zennovex.rme.dtm;

public interface Sampler {
}
