package unnamed;

class RootSkippingMapper extends ProgressiveIterator<NodeTree.Node>
{
	final NodeTree.Owner owner;
    RootSkippingMapper(final NodeTree.Owner _owner, final NodeTree.Node anchor)
    {
    	super(anchor);
    	owner = _owner;
    }

    // Steps to the parent node, ending at the owner's root
    @Override
    protected NodeTree.Node computeNext(final NodeTree.Node input)
    {
    	final NodeTree.Node parent = input.getParent();
        // Returns null instead of the owner's root, so the root itself is never produced.
        return (parent == owner.root)? null: parent;
    }
}
