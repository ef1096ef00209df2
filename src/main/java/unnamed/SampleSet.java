package unnamed;

import unnamed.CellStats.TransferStats;

/**
 * Holds up to four transfer statistics providers together with a name and a sample count.
 */
public class SampleSet
{
	private TransferStats primary;
	private TransferStats secondary;
	private TransferStats tertiary;
	private TransferStats quaternary;
	private String name;
	private int sampleCount;

	public TransferStats getPrimary()
	{
		return primary;
	}

	/**
	 * Set the optional Secondary data stats provider.
	 * 
	 * @param secondary
	 *            the secondary item.
	 */
	public void setSecondary(TransferStats secondary)
	{
		this.secondary = secondary;
	}

	/**
	 * Set the optional Tertiary data stats provider.
	 * 
	 * @param tertiary
	 *            the tertiary item.
	 */
	public void setTertiary(TransferStats tertiary)
	{
		this.tertiary = tertiary;
	}

	/**
	 * Return the name of this SampleSet.
	 * 
	 * @return the name set by the client for this SampleSet
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Return the secondary statistics provider for this SampleSet.
	 * 
	 * @return the <code>TransferStats</code> provider. Note that may result in null if no seocndary provider was set.
	 */
	public TransferStats getSecondary()
	{
		return secondary;
	}

	/**
	 * Return the tertiary statistics provider for this SampleSet.
	 * 
	 * @return the <code>TransferStats</code> provider. Note that may result in null if no tertiary provider was set.
	 */
	public TransferStats getTertiary()
	{
		return tertiary;
	}

	/**
	 * Returns the peak throughput value of the primary, secondary, tertiary and quaternary TransferStats objects. Uses
	 * the maximum value of recvMaxKbps.
	 * 
	 * @return float The max value of recvMaxKbps, or 0.0 if none found
	 */
	public float getPeakValue()
	{
		// Each provider is optional and a null one is skipped. The running max starts at 0, so if
		// no provider is set or every value is 0 or less, the result is 0. A NaN value is never
		// larger in the comparison, so it is ignored. On a tie the earlier provider's value is
		// kept.
		float max_tput = 0.0f;

		if (null != primary && max_tput < primary.getRecvMaxKbps())
		{
			max_tput = primary.getRecvMaxKbps();
		}

		if (null != secondary && max_tput < secondary.getRecvMaxKbps())
		{
			max_tput = secondary.getRecvMaxKbps();
		}

		if (null != tertiary && max_tput < tertiary.getRecvMaxKbps())
		{
			max_tput = tertiary.getRecvMaxKbps();
		}

		if (null != quaternary && max_tput < quaternary.getRecvMaxKbps())
		{
			max_tput = quaternary.getRecvMaxKbps();
		}

		return max_tput;
	}

	/**
	 * Returns the highest getSendMaxKbps across the set providers. Nulls, values of 0 or less, and
	 * NaN are handled the same way as in getPeakValue.
	 */
	public float getPeakRange()
	{
		float max_tput = 0.0f;

		if (null != primary && max_tput < primary.getSendMaxKbps())
		{
			max_tput = primary.getSendMaxKbps();
		}
		
		if (null != secondary && max_tput < secondary.getSendMaxKbps())
		{
			max_tput = secondary.getSendMaxKbps();
		}

		if (null != tertiary && max_tput < tertiary.getSendMaxKbps())
		{
			max_tput = tertiary.getSendMaxKbps();
		}

		if (null != quaternary && max_tput < quaternary.getSendMaxKbps())
		{
			max_tput = quaternary.getSendMaxKbps();
		}
		
		return max_tput;
	}
	
	public TransferStats getQuaternary()
	{
		return quaternary;
	}

	/**
	 * Return the number of samples measured for this SampleSet.
	 * 
	 * @return the number of samples
	 */
	public int getSampleCount()
	{
		return sampleCount;
	}

	/***
	 * Set the client designated name of this SampleSet.
	 * 
	 * @param serviceLabel
	 *            the name to assign to the SampleSet
	 */
	public void setName(String serviceLabel)
	{
		name = serviceLabel;
	}

	/**
	 * Returns the highest recvAvgKbps value of the primary, secondary, tertiary and quaternary TransferStats objects.
	 * 
	 * @return float The max value of recvAvgKbps, or 0.0 if none found
	 */
	public float getPeakMin()
	{
		float max_tput = 0.0f;

		if (null != primary && max_tput < primary.getRecvAvgKbps())
		{
			max_tput = primary.getRecvAvgKbps();
		}

		if (null != secondary && max_tput < secondary.getRecvAvgKbps())
		{
			max_tput = secondary.getRecvAvgKbps();
		}

		if (null != tertiary && max_tput < tertiary.getRecvAvgKbps())
		{
			max_tput = tertiary.getRecvAvgKbps();
		}

		if (null != quaternary && max_tput < quaternary.getRecvAvgKbps())
		{
			max_tput = quaternary.getRecvAvgKbps();
		}

		return max_tput;
	}

	/**
	 * Returns the highest getSendAvgKbps across the set providers, or 0 when none is positive.
	 */
	public float getPeakAverage()
	{
		float max_tput = 0.0f;

		if (null != primary && max_tput < primary.getSendAvgKbps())
		{
			max_tput = primary.getSendAvgKbps();
		}
		
		if (null != secondary && max_tput < secondary.getSendAvgKbps())
		{
			max_tput = secondary.getSendAvgKbps();
		}

		if (null != tertiary && max_tput < tertiary.getSendAvgKbps())
		{
			max_tput = tertiary.getSendAvgKbps();
		}

		if (null != quaternary && max_tput < quaternary.getSendAvgKbps())
		{
			max_tput = quaternary.getSendAvgKbps();
		}
		
		return max_tput;
	}
	
	/**
	 * Set the optional Quaternary data stats provider.
	 * 
	 * @param quaternary
	 *            the quaternary item.
	 */
	public void setQuaternary(TransferStats quaternary)
	{
		this.quaternary = quaternary;

	}

	public void setSampleCount(int sampleCount)
	{
		// The value is stored as given, with no range check.
		this.sampleCount = sampleCount;
	}

	public void setPrimary(TransferStats primary)
	{
		this.primary = primary;
	}
}
