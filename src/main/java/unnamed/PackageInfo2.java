/*
 * Plain value holder for a package's id, sample count and compressed and uncompressed byte sizes,
 * with a readable toString.
 */
package unnamed;

public class PackageInfo2
{
    long packageId;
    int sampleCount;
    int compressedBytes;
    int uncompressedBytes;

    public PackageInfo2(long packageId, int sampleCount, int compressedBytes, int uncompressedBytes)
    {
        this.packageId = packageId;
        this.sampleCount = sampleCount;
        this.compressedBytes = compressedBytes;
        this.uncompressedBytes = uncompressedBytes;
    }

    @Override
    public String toString()
    {
        // For example, id 5 with 3 samples, 10 compressed and 40 uncompressed bytes prints
        // "Package ID: [5], Package Samples: [3], Compressed Bytes: [10], Uncompressed Bytes:
        // [40]".
        return "Package ID: [" + this.packageId + "], Package Samples: [" + this.sampleCount + "], Compressed Bytes: ["
                + this.compressedBytes + "], Uncompressed Bytes: [" + this.uncompressedBytes + "]";
    }
}
