/*
 * Index item referring to a dr2 proto: writeTo writes the base fields, then the proto's x() value
 * through writer.q().t, and getSize measures that same value with s.
 */
package unnamed;

public final class ProtoIdItem extends m07 {
    public ProtoIdItem(dr2 instance) {
        super(instance);
    }

    @Override
    public void writeTo(s73 writer) {
        super.writeTo(writer);
        writer.q().t(getProto().x());
    }

    @Override
    public qn5 getItemType() {
        return qn5.TYPE_METHOD_ID_ITEM;
    }

    @Override
    public int getSize(s73 context) {
        return context.q().s(getProto().x());
    }

    @Override
    public String getName() {
        return "proto_idx";
    }

    public dr2 getProto() {
        return (dr2)s();
    }
}
