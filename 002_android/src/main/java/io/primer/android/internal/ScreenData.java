/*
 * Immutable height and width pair with value equality, a readable toString and shared static
 * serializer and deserializer instances.
 */
package io.primer.android.internal;

public final class ScreenData implements SerializableModel, DeserializedModel {
  public static final ModelSerializer SERIALIZER = new ScreenDataSerializer();
  public static final ModelDeserializer DESERIALIZER = new ScreenDataDeserializer();
  public final int height;
  public final int width;

  public ScreenData(int height, int width) {
    this.height = height;
    this.width = width;
  }

  public String toString() {
    StringBuilder builder = StringBuilderUtils.create("ScreenData(height=");
    builder.append(this.height);
    builder.append(", width=");
    builder.append(this.width);
    builder.append(')');
    return builder.toString();
  }

  public int hashCode() {
    int heightHash = Integer.hashCode(this.height);
    // The hash is 31 times the height hash plus the width hash. For example, height 1920 and width
    // 1080 give 59520 + 1080 = 60600.
    int scaledHeight = heightHash * 31;
    int widthHash = Integer.hashCode(this.width);
    return scaledHeight + widthHash;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ScreenData)) {
      return false;
    }
    ScreenData screenData = (ScreenData) obj;
    // Equality compares the same two fields the hash uses, so equal instances always hash alike.
    if (this.height != screenData.height) {
      return false;
    }
    if (this.width != screenData.width) {
      return false;
    }
    return true;
  }
}
