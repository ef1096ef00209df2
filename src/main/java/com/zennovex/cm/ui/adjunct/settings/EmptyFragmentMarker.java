package com.zennovex.cm.ui.adjunct.settings;

/* package */ class EmptyFragmentMarker
{
}
