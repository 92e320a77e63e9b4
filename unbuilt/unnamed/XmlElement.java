/*
 * Models a start-element chunk whose parts are child blocks: raw depth, position and length
 * counters, three reference counters, a node list, a byte buffer and an event list. Two computed
 * views sit over the raw fields. One adds the header size to the depth, and the other clamps the
 * position and broadcasts changes to it. The line value indexes the owning Namespace, and line and
 * column changes are mirrored onto the paired document node.
 */
package unnamed;

public class XmlElement extends LineNumberEntry {

    public final IntegerField lengthCounter;
    public final IntegerField depthCounter;
    public final IntReference depthView;
    public final ContentSizeTracker contentSizeTracker;
    public final IntReference positionCounter;
    public final ReferenceCounter attributeCounter;
    public final ReferenceCounter namespaceCounter;
    public final ReferenceCounter childCounter;
    public final SingleChildNode nodeList;
    public final SlotList eventList;

    public final XmlEndTagNode document;

    public XmlElement(XmlEndTagNode document) {
        super(ChunkType.XML_START_ELEMENT, null, 9);
        this.document = document;

        depthCounter = new IntegerField((short) 20);
        IntegerField positionValues = new IntegerField((short) 20);
        lengthCounter = new IntegerField();
        attributeCounter = new ReferenceCounter(ReferenceCounter.ATTRIBUTE);
        namespaceCounter = new ReferenceCounter(ReferenceCounter.NAMESPACE);
        childCounter = new ReferenceCounter(ReferenceCounter.CHILD);
        nodeList = new SingleChildNode();
        // get returns the header size plus the stored depth, so a header of size 16 with a stored
        // 20 gives 36. set subtracts the header's countBytes instead.
        depthView = new IntReference() {

            @Override
            public void set(int i) {
                getDepthCounter().set(i - ((HeaderBlock) getHeader()).countBytes());
            }

            @Override
            public int get() {
                return ((HeaderBlock) getHeader()).getSize() + getDepthCounter().get();
            }

            @Override
            public String toString() {
                return Integer.toString(get());
            }

        };

        contentSizeTracker = new ContentSizeTracker(this);

        // Wraps the raw position field. set also pushes the new value to every event entry, and
        // get never reports less than 20 while the length is non-zero.
        positionCounter = new IntReference() {

            private  final IntReference counter = positionValues;

            @Override
            public void set(int i) {
                counter.set(i);
                BlockList events = getEventList();
                int size = events.size();
                for (int j = 0; j < size; j++) {
                    ((SlotEntry) events.get(j)).onPositionChanged(i);
                }
            }

            @Override
            public int get() {
                // Example: a stored 0 with length 3 is raised to 20 and written back, while a
                // stored 0 with length 0 stays 0.
                int position = counter.get();
                if (position < 20 && getLengthCounter().get() != 0) {
                    counter.set(20);
                    return 20;
                }
                return position;
            }

            @Override
            public String toString() {
                // Prints the raw stored value, without the clamp that get applies.
                return Integer.toString(counter.get());
            }

        };

        // Built only after positionCounter and lengthCounter are assigned, since it receives both.
        eventList = new SlotList(positionCounter, lengthCounter);

        addChild(depthCounter);
        // The raw positionValues field is registered here, not the clamping positionCounter
        // wrapper.
        addChild(positionValues);
        addChild(lengthCounter);
        addChild(attributeCounter);
        addChild(namespaceCounter);
        addChild(childCounter);
        addChild(nodeList);
        addChild(contentSizeTracker);
        addChild(eventList);

    }

    @Override
    public void removeAnchors() {
        super.removeAnchors();
        getDocument().removeAnchors();
        notifyOwnerInserted();
        getAttributeCounter().register();
        getNamespaceCounter().register();
        getChildCounter().register();
    }

    @Override
    public void addAnchors() {
        super.addAnchors();
        notifyOwnerRemoved();
        getEventList().clear();
        getDocument().addAnchors();
        getAttributeCounter().clear();
        getNamespaceCounter().clear();
        getChildCounter().clear();
    }

    @Override
    public void setLine(int line) {
        // Line is also the namespace index that getOwnerElement reads, so changing it can switch
        // the owner.
        super.setLine(line);
        getDocument().setLine(line);
    }

    @Override
    public void setColumn(int column) {
        super.setColumn(column);
        getDocument().setColumn(column);
    }

    /**
     * Resets only the namespace and child counters and leaves the attribute counter as is.
     */
    public void resetCounters() {
        getNamespaceCounter().reset();
        getChildCounter().reset();
    }

    public IntReference getLengthCounter() {
        return lengthCounter;
    }

    public IntReference getDepthCounter() {
        return depthCounter;
    }

    public IntReference getPositionCounter() {
         return positionCounter;
    }

    public IntReference getDepthView() {
        return depthView;
    }

    public ReferenceCounter getNamespaceCounter() {
        return namespaceCounter;
    }

    public ReferenceCounter getAttributeCounter() {
        return attributeCounter;
    }

    public String getQualifiedName(boolean qualify) {
        String name = super.getName();
        // With qualify and a prefix, the name id under prefix android yields android:id; otherwise
        // the bare name is returned.
        if (qualify) {
            String prefix = getPrefix();
            if (prefix != null) {
                name = prefix + ":" + name;
            }
        }
        return name;
    }

    public SlotList getEventList() {
        return eventList;
    }

    public XmlEndTagNode getDocument() {
        return document;
    }

    public Namespace getOwnerElement() {
        int creatorId = getLine();
        // UNSET or a null root yields null. Otherwise the line value selects the root's child,
        // which is cast to Namespace.
        if (creatorId != LineNumberEntry.UNSET) {
            XmlElement2 root = getMethodDebugInfo();
            if (root != null) {
                return (Namespace) root.getChildAt(creatorId);
            }
        }
        return null;
    }

    public ReferenceCounter getChildCounter() {
        return childCounter;
    }

    public void notifyOwnerInserted() {
        Namespace element = getOwnerElement();
        if (element != null) {
            element.addElementReference(this);
        }
    }

    public void flushCounters() {
        getAttributeCounter().flush();
        getNamespaceCounter().flush();
        getChildCounter().flush();
    }

    public void setPrefixOrNull(String prefix) {
        if (prefix == null) {
            // setColumn also updates the document, so a null prefix stores column -1 on both.
            setColumn(-1);
        } else {
            setColumnFromName(prefix);
        }
    }

    public void notifyOwnerRemoved() {
        Namespace element = getOwnerElement();
        if (element != null) {
            element.removeElementReference(this);
        }
    }

    public void updateDepthView() {
        // Skipped when the length is zero. Otherwise depthView receives the event list's offset
        // and stores it minus the header's countBytes.
        if (getLengthCounter().get() != 0) {
            getDepthView().set(getOffsetOf(getEventList()));
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        getEventList().sortDefault();
    }

    public String getNamespaceUri() {
        Namespace element = getOwnerElement();
        if (element != null) {
            return element.getUri();
        }
        return null;
    }

    public String getPrefix() {
        Namespace element = getOwnerElement();
        if (element != null) {
            return element.getPrefix();
        }
        return null;
    }

    @Override
    public void executeChunk() {
        // Depth is recomputed after the base chunk step and before the counters flush.
        super.executeChunk();
        updateDepthView();
        flushCounters();
    }

    @Override
    public String toString() {
        String s = getQualifiedName(true);
        // Without a qualified name the base string is used; otherwise the events follow the name,
        // separated by spaces.
        if (s == null) {
            return super.toString();
        } else {
            return s +
                    ' ' +
                    StringUtils.join(
                            getEventList().iterator(),
                            ' '
                    );
        }
    }

    /**
     * A byte buffer whose length is set on each read from the owner's depth view and the reader's
     * position.
     */
    public static class ContentSizeTracker extends ByteArrayContent {

        public  final XmlElement owner;

        public ContentSizeTracker(XmlElement owner) {
            super(0);
            this.owner = owner;
        }

        @Override
        public void readBytes(ChunkReader reader) {
            XmlElement owner = this.owner;
            int size;
            // Example: a depth view of 36 at reader position 28 gives 8 bytes, and a zero length
            // gives 0 bytes. The buffer is resized before the base read runs.
            if (owner.getLengthCounter().get() == 0) {
                size = 0;
            } else {
                size = owner.getDepthView().get() - reader.getPosition();
            }
            resizeInternal(size, false);
            super.readBytes(reader);
        }

        @Override
        public byte[] getBytes() {
            return super.getData2();
        }

        public int size() {
            return getLength();
        }

        @Override
        public String toString() {
            return "size = " + size();
        }

    }

}
