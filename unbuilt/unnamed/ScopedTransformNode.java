/*
 * Node of type fla that holds a transform and a parent, registering with the parent on
 * construction and unregistering in d(). Calls that add or remove children or apply changes always
 * throw, so the node never holds children or commits. x(config) derives a sibling under the same
 * parent whose transform combines the new block with this one through xla.N, with lma hooks around
 * creation when lma.a() is non-null.
 */
package unnamed;

import java.util.Map;

import kotlin.KotlinNothingValueException;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class ScopedTransformNode extends fla {
   public final fla getParent() {
      return parent;
   }

   public Function1 getTransform() {
      return config;
   }

   // Adding or removing children and applying changes are not supported here.
   public Void unsupportedAdd(fla node) {
      // If yma.b() returns, the following throw still ends the call, so this method never returns
      // normally.
      yma.b();
      throw new KotlinNothingValueException();
   }

   public Void unsupportedRemove(fla node) {
      yma.b();
      throw new KotlinNothingValueException();
   }

   public Void unsupportedApply(oua changes) {
      xla.u();
      throw new KotlinNothingValueException();
   }

   @Override
   public boolean h() {
      return true;
   }

   @Override
   public Function1 k() {
      return null;
   }

   @Override
   public void m(fla snapshot) {
      this.unsupportedAdd(snapshot);
   }

   @Override
   public void n(fla snapshot) {
      this.unsupportedRemove(snapshot);
   }

   @Override
   public void o() {
   }

   @Override
   public ScopedTransformNode x(Function1 config) {
      Map mapping = null;
      pd8 snapshot = lma.a();
      Function1 block = config;
      pla activeSet;
      // With a non-null lma.a() result, lma.e supplies a replacement block and a mapping, and
      // lma.b later receives that mapping with the new node; otherwise config is used unchanged.
      if (snapshot != null) {
         Pair pair = lma.e(
                 snapshot, this,
                 true, config, null);
         activeSet = (pla) pair.getFirst();
         block = activeSet.a();
         activeSet.b();
         mapping = (Map) pair.getSecond();
      }
      // The new node reuses this node's i() and f() and takes this node's parent, not this node,
      // as its parent.
      ScopedTransformNode result = new ScopedTransformNode(this.i(),
              this.f(), xla.N(block, this.getTransform(),
              false, 4, null), this.getParent());
      if (snapshot != null) {
         lma.b(snapshot, this, result, mapping);
      }
      return result;
   }

   @Override
   public void p(oua changes) {
      this.unsupportedApply(changes);
   }

   @Override
   public void d() {
      if (this.e()) {
         return;
      }
      // b() runs only when this node's i() differs from the parent's; removal from the parent then
      // precedes the base d() and lma.d.
      if (this.i() != this.parent.i()) {
         b();
      }
      this.parent.n(this);
      super.d();
      lma.d(this);
   }

   @Override
   public Function1 g() {
      return this.getTransform();
   }

   public ScopedTransformNode(
           long id,
           nla invalidSnapshots,
           Function1 transform,
           fla parent) {
      super(id, invalidSnapshots, null);
      this.config = transform;
      this.parent = parent;
      // The constructor always calls parent.m(this), and d() undoes it through parent.n.
      this.parent.m(this);
   }

   public final Function1 config;
   public final fla parent;
}
