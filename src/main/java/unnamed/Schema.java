package unnamed;

/** How the fields of one protobuf message class are read and written (protobuf's Schema). */
public interface Schema {
}
