/*
 * Gives every thrift model class its TBase behaviour by reflection. A subclass's static block
 * lists its public fields, register caches them in id order, and write, read, copy, compare,
 * equals, hashCode and toString all walk that cached array. Lookups always go through the direct
 * subclass of ThriftStruct, so deeper subclasses share its fields. Values are encoded by their
 * declared Java type, and element types come from the fields' generic arguments. Creating an
 * instance runs the subclass's static initializer, so the registration exists before any instance
 * method needs it.
 */
package com.calroto.transport.thrift;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the thrift model. Each struct registers its public fields in thrift id order (id =
 * position + 1); this class reads and writes them with any thrift protocol. Optional numbers are
 * boxed and unset while null. Enums travel as their ordinal.
 */
public abstract class ThriftStruct<T extends ThriftStruct<T>> implements TBase<T, ThriftStruct.FieldId> {
    /**
     * Keyed by the direct subclass of ThriftStruct; a concurrent map because registration and
     * later lookups can happen on different threads.
     */
    private static final Map<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<Class<?>, Field[]>();

    protected ThriftStruct() {
    }

    /** Deep copy of other's thrift fields. */
    protected ThriftStruct(T other) {
        // Walks this class's fields but reads them from other, so other must be the same struct
        // class; each value is copied deeply through copy.
        for (Field f : fields()) {
            set(f, copy(get(f, other)));
        }
    }

    /**
     * Position in names gives the thrift id: for Error, code is 1, message 2 and details 3.
     * Registering a class again replaces its list.
     */
    protected static void register(Class<?> type, String... names) {
        Field[] fields = new Field[names.length];
        try {
            for (int i = 0; i < names.length; i++) {
                // getField finds public fields only; a missing name throws, which inside a static
                // initializer surfaces as ExceptionInInitializerError.
                fields[i] = type.getField(names[i]);
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        FIELDS.put(type, fields);
    }

    /**
     * Copies the remaining bytes through a duplicate, so the buffer's position and limit stay
     * unchanged; null gives null and an empty buffer gives a zero-length array.
     */
    protected static byte[] bytes(ByteBuffer buffer) {
        if (buffer == null) return null;
        byte[] out = new byte[buffer.remaining()];
        buffer.duplicate().get(out);
        return out;
    }

    private Class<?> structClass() {
        // For an anonymous subclass of Event this climbs to Event, the class that registered the
        // fields.
        Class<?> c = getClass();
        while (c.getSuperclass() != ThriftStruct.class) c = c.getSuperclass();
        return c;
    }

    private Field[] fields() {
        return FIELDS.get(structClass());
    }

    private static Object get(Field f, Object owner) {
        try {
            return f.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(Field f, Object value) {
        try {
            // Field.set rejects null for a primitive, so clear and copy leave ephemeral, mergeable
            // and revision as false or zero instead.
            if (value == null && f.getType().isPrimitive()) {
                value = f.getType() == boolean.class ? Boolean.FALSE : f.getType() == long.class ? (Object) 0L : (Object) 0;
            }
            f.set(this, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object copy(Object v) {
        // Buffers and nested structs get new copies and containers are rebuilt element by element;
        // strings, boxed numbers and enums are immutable and are shared.
        if (v instanceof ByteBuffer) return TBaseHelper.copyBinary((ByteBuffer) v);
        if (v instanceof ThriftStruct) return ((ThriftStruct<?>) v).deepCopy();
        if (v instanceof Map) {
            Map<Object, Object> out = new HashMap<Object, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(copy(e.getKey()), copy(e.getValue()));
            return out;
        }
        if (v instanceof Collection) {
            // Any Set becomes a HashSet and any other collection an ArrayList, so an ordered
            // source loses its order.
            Collection<Object> out = v instanceof Set ? new HashSet<Object>() : new ArrayList<Object>();
            for (Object o : (Collection<?>) v) out.add(copy(o));
            return out;
        }
        return v;
    }

    private static Class<?> raw(Type t) {
        return (Class<?>) (t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t);
    }

    /**
     * Assumes t is parameterized: a List, Set or Map field declared without type arguments fails
     * here with ClassCastException.
     */
    private static Type arg(Type t, int i) {
        return ((ParameterizedType) t).getActualTypeArguments()[i];
    }

    private static byte ttype(Class<?> c) {
        if (c == boolean.class || c == Boolean.class) return TType.BOOL;
        // Enums travel as I32 ordinals, and String and ByteBuffer share the STRING wire type; any
        // other class is treated as a nested struct.
        if (c == int.class || c == Integer.class || c.isEnum()) return TType.I32;
        if (c == long.class || c == Long.class) return TType.I64;
        if (c == String.class || c == ByteBuffer.class) return TType.STRING;
        if (List.class.isAssignableFrom(c)) return TType.LIST;
        if (Set.class.isAssignableFrom(c)) return TType.SET;
        if (Map.class.isAssignableFrom(c)) return TType.MAP;
        return TType.STRUCT;
    }

    @Override
    public void write(TProtocol p) throws TException {
        Field[] fields = fields();
        p.writeStructBegin(new TStruct(structClass().getSimpleName()));
        for (int i = 0; i < fields.length; i++) {
            Object v = get(fields[i], this);
            // A null field is unset and left off the wire; primitive fields are boxed, so they are
            // always written.
            if (v == null) continue;
            // The wire type comes from the declared type and the id is the position plus one,
            // which is what read matches against.
            p.writeFieldBegin(new TField(fields[i].getName(), ttype(fields[i].getType()), (short) (i + 1)));
            writeValue(p, fields[i].getGenericType(), v);
            p.writeFieldEnd();
        }
        p.writeFieldStop();
        p.writeStructEnd();
    }

    private static void writeValue(TProtocol p, Type t, Object v) throws TException {
        switch (ttype(raw(t))) {
            case TType.BOOL: p.writeBool((Boolean) v); break;
            // An enum is written as its ordinal, so reordering its constants changes the meaning
            // of stored and sent values.
            case TType.I32: p.writeI32(v instanceof Enum ? ((Enum<?>) v).ordinal() : (Integer) v); break;
            case TType.I64: p.writeI64((Long) v); break;
            case TType.STRING:
                if (v instanceof ByteBuffer) p.writeBinary((ByteBuffer) v);
                else p.writeString((String) v);
                break;
            case TType.LIST:
            case TType.SET: {
                Collection<?> items = (Collection<?>) v;
                // The element type comes from the generic argument, while the choice between list
                // and set framing follows the runtime value.
                byte type = ttype(raw(arg(t, 0)));
                if (v instanceof List) p.writeListBegin(new TList(type, items.size()));
                else p.writeSetBegin(new TSet(type, items.size()));
                for (Object o : items) writeValue(p, arg(t, 0), o);
                if (v instanceof List) p.writeListEnd();
                else p.writeSetEnd();
                break;
            }
            case TType.MAP: {
                Map<?, ?> map = (Map<?, ?>) v;
                p.writeMapBegin(new TMap(ttype(raw(arg(t, 0))), ttype(raw(arg(t, 1))), map.size()));
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    writeValue(p, arg(t, 0), e.getKey());
                    writeValue(p, arg(t, 1), e.getValue());
                }
                p.writeMapEnd();
                break;
            }
            // Everything else is a nested struct that writes itself.
            default: ((TBase<?, ?>) v).write(p);
        }
    }

    @Override
    public void read(TProtocol p) throws TException {
        Field[] fields = fields();
        // Fields absent from the input keep their previous values, because read does not clear
        // first.
        p.readStructBegin();
        while (true) {
            TField field = p.readFieldBegin();
            if (field.type == TType.STOP) break;
            // Unknown ids, and wire types that differ from the field's declared type, are skipped,
            // so input with extra fields still reads.
            int i = field.id - 1;
            if (i >= 0 && i < fields.length && field.type == ttype(fields[i].getType())) {
                set(fields[i], readValue(p, fields[i].getGenericType()));
            } else {
                TProtocolUtil.skip(p, field.type);
            }
            p.readFieldEnd();
        }
        p.readStructEnd();
    }

    private static Object readValue(TProtocol p, Type t) throws TException {
        Class<?> c = raw(t);
        switch (ttype(c)) {
            case TType.BOOL: return p.readBool();
            case TType.I32: {
                int value = p.readI32();
                if (!c.isEnum()) return value;
                Object[] constants = c.getEnumConstants();
                // An ordinal outside the constants becomes null, i.e. unset: with six Event.Type
                // constants, 6 or -1 reads as null.
                return value >= 0 && value < constants.length ? constants[value] : null;
            }
            case TType.I64: return p.readI64();
            case TType.STRING: return c == ByteBuffer.class ? p.readBinary() : p.readString();
            case TType.LIST: {
                TList list = p.readListBegin();
                List<Object> out = new ArrayList<Object>(list.size);
                for (int i = 0; i < list.size; i++) out.add(readValue(p, arg(t, 0)));
                p.readListEnd();
                return out;
            }
            case TType.SET: {
                TSet set = p.readSetBegin();
                // Sets and maps come back as HashSet and HashMap, whatever the field's declared
                // subtype.
                Set<Object> out = new HashSet<Object>();
                for (int i = 0; i < set.size; i++) out.add(readValue(p, arg(t, 0)));
                p.readSetEnd();
                return out;
            }
            case TType.MAP: {
                TMap map = p.readMapBegin();
                Map<Object, Object> out = new HashMap<Object, Object>();
                for (int i = 0; i < map.size; i++) out.put(readValue(p, arg(t, 0)), readValue(p, arg(t, 1)));
                p.readMapEnd();
                return out;
            }
            default:
                try {
                    // A nested struct class needs an accessible no-argument constructor;
                    // reflection failures are rethrown as TException.
                    TBase<?, ?> struct = (TBase<?, ?>) c.getDeclaredConstructor().newInstance();
                    struct.read(p);
                    return struct;
                } catch (ReflectiveOperationException e) {
                    throw new TException(e);
                }
        }
    }

    @Override
    public FieldId fieldForId(int id) {
        Field[] fields = fields();
        // Ids run from 1 to the number of registered fields, and anything else gives null. A new
        // FieldId is built on each call.
        return id >= 1 && id <= fields.length ? new FieldId((short) id, fields[id - 1].getName()) : null;
    }

    @Override
    public boolean isSet(FieldId field) {
        // Boxed fields are unset while null; primitive fields never read as null here, so they
        // always count as set.
        return getFieldValue(field) != null;
    }

    @Override
    public Object getFieldValue(FieldId field) {
        // field.id minus one indexes the registered array, so an id outside 1..n throws
        // ArrayIndexOutOfBoundsException.
        return get(fields()[field.id - 1], this);
    }

    @Override
    public void setFieldValue(FieldId field, Object value) {
        set(fields()[field.id - 1], value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T deepCopy() {
        try {
            // The copy is always an instance of the registered class, even when this is a deeper
            // subclass.
            T copy = (T) structClass().getDeclaredConstructor().newInstance();
            // The cast lets the copy's private set run, which also maps null onto primitive
            // defaults.
            for (Field f : fields()) ((ThriftStruct<?>) copy).set(f, copy(get(f, this)));
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void clear() {
        // Boxed fields become null and primitives become false or zero through set.
        for (Field f : fields()) set(f, null);
    }

    @Override
    public int compareTo(T other) {
        for (Field f : fields()) {
            Object a = get(f, this);
            Object b = get(f, other);
            // Fields compare in id order, and an unset field sorts before a set one: code null
            // against code set gives -1.
            if (a == null || b == null) {
                if (a != b) return a == null ? -1 : 1;
                continue;
            }
            int c = TBaseHelper.compareTo(a, b);
            if (c != 0) return c;
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Matches any instance of the registered class, so a deeper subclass with equal fields is
        // equal.
        if (o == null || !structClass().isInstance(o)) return false;
        for (Field f : fields()) {
            Object a = get(f, this);
            Object b = get(f, o);
            // Buffers compare by their remaining content and collections by their own equals.
            if (a == null ? b != null : !a.equals(b)) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (Field f : fields()) {
            Object v = get(f, this);
            // Combines the same fields that equals compares, so equal structs hash alike.
            hash = hash * 31 + (v == null ? 0 : v.hashCode());
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(structClass().getSimpleName()).append('(');
        Field[] fields = fields();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) out.append(", ");
            out.append(fields[i].getName()).append(':').append(get(fields[i], this));
        }
        return out.append(')').toString();
    }

    /** Thrift field id and name of one registered field. */
    public static final class FieldId implements TFieldIdEnum {
        /**
         * Thrift id, equal to the field's position in register plus one.
         */
        final short id;
        final String name;

        FieldId(short id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public short getThriftFieldId() {
            return id;
        }

        @Override
        public String getFieldName() {
            return name;
        }
    }
}
