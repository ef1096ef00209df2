/*
 * Parses each input into a new Record built from the stream and registry.
 */
package unnamed;

final class RecordParser extends RecordFactory<Record> {

    @Override
    public Record parse(CodedInput input, ExtensionRegistry registry) {
        return new Record(input, registry);
    }

}
