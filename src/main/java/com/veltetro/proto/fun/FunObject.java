package com.veltetro.proto.fun;

import com.veltetro.proto.base.AuvObject;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FunObject {
  private static Descriptors.FileDescriptor descriptor;
  private static final Descriptors.Descriptor userStatsDescriptor;
  private static final GeneratedMessageV3.FieldAccessorTable userStatsAccessorTable;
  private static final Descriptors.Descriptor userExtensionDescriptor;
  private static final GeneratedMessageV3.FieldAccessorTable userExtensionAccessorTable;
  private static final Descriptors.Descriptor createChatboxReqExtensionDescriptor;
  private static final GeneratedMessageV3.FieldAccessorTable createChatboxReqExtensionAccessorTable;
  private static final Descriptors.Descriptor partyDescriptor;
  private static final GeneratedMessageV3.FieldAccessorTable partyAccessorTable;
  private static final Descriptors.Descriptor partyMemberDescriptor;
  private static final GeneratedMessageV3.FieldAccessorTable partyMemberAccessorTable;

  static {
    String[] descriptorData = {"\n\u0010fun_object.proto\u0012\u0016com.veltetro.proto.fun\u001a\fobject.proto\"d\n\tUserStats\u0012\u0013\n\u000btopic_count\u0018\u0001 \u0001(\r\u0012\u0014\n\fcircle_count\u0018\u0002 \u0001(\r\u0012\u0014\n\ffollow_count\u0018\u0003 \u0001(\r\u0012\u0016\n\u000efollower_count\u0018\u0004 \u0001(\r\"F\n\rUserExtension\u00125\n\nuser_stats\u0018\u0001 \u0001(\u000b2!.com.veltetro.proto.fun.UserStats\".\n\u0019CreateChatboxReqExtension\u0012\u0011\n\tcircle_id\u0018\u0001 \u0001(\u0004\"\u0084\u0002\n\u0005Party\u0012\u0012\n\ncreator_id\u0018\u0001 \u0001(\u0004\u0012\u0012\n\nchatbox_id\u0018\u0002 \u0001(\u0004\u0012\u0011\n\tcircle_id\u0018\u0003 \u0001(\u0004\u00125\n\u0004type\u0018\u0004 \u0001(\u000e2'.com.veltetro.proto.fun.Party.PartyType\u0012\u000e\n\u0006status\u0018\u0005 \u0001(\r\u0012=\n\u0010videoChatMembers\u0018\u0006 \u0003(\u000b2#.com.veltetro.proto.fun.PartyMember\":\n\tPartyType\u0012\r\n\tCHAT_ROOM\u0010\0\u0012\u000e\n\nVIDEO_CHAT\u0010\u0001\u0012\u000e\n\nMOVIE_HALL\u0010\u0002\"\u0099\u0003\n\u000bPartyMember\u0012\u000b\n\u0003uid\u0018\u0001 \u0001(\u0004\u0012@\n\u0006status\u0018\u0002 \u0001(\u000e20.com.veltetro.proto.fun.PartyMember.MemberStatus\u0012E\n\fvideo_status\u0018\u0003 \u0001(\u000e2/.com.veltetro.proto.fun.PartyMember.VideoStatus\u0012\u0013\n\u000bchannel_key\u0018\u0004 \u0001(\t\u0012\u0010\n\bis_guest\u0018\u0005 \u0001(\r\u0012\r\n\u0005ucode\u0018\u0006 \u0001(\t\u0012\u0011\n\tnick_name\u0018\u0007 \u0001(\t\u0012\u0012\n\navatar_url\u0018\b \u0001(\t\"g\n\fMemberStatus\u0012\u000e\n\nNOTIN_CHAT\u0010\0\u0012\u000f\n\u000bNORMAL_CHAT\u0010\u0001\u0012\u0012\n\u000ePARTY_TEMPAWAY\u0010\u0002\u0012\u000e\n\nVIDEO_CHAT\u0010\u0003\u0012\u0012\n\u000eVIDEO_TEMPAWAY\u0010\u0004\".\n\u000bVideoStatus\u0012\u000e\n\nVOICE_ONLY\u0010\0\u0012\u000f\n\u000bVOICE_VIDEO\u0010\u0001B#\n\u0016com.veltetro.proto.funB\tFunObjectb\u0006proto3"};
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
            FunObject.descriptor = root;
            return null;
          }
        };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[]{AuvObject.getDescriptor()}, assigner);
    userStatsDescriptor = getDescriptor().getMessageTypes().get(0);
    userStatsAccessorTable = new GeneratedMessageV3.FieldAccessorTable(userStatsDescriptor,
        new String[]{"TopicCount", "CircleCount", "FollowCount", "FollowerCount"});
    userExtensionDescriptor = getDescriptor().getMessageTypes().get(1);
    userExtensionAccessorTable = new GeneratedMessageV3.FieldAccessorTable(userExtensionDescriptor,
        new String[]{"UserStats"});
    createChatboxReqExtensionDescriptor = getDescriptor().getMessageTypes().get(2);
    createChatboxReqExtensionAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        createChatboxReqExtensionDescriptor, new String[]{"CircleId"});
    partyDescriptor = getDescriptor().getMessageTypes().get(3);
    partyAccessorTable = new GeneratedMessageV3.FieldAccessorTable(partyDescriptor,
        new String[]{"CreatorId", "ChatboxId", "CircleId", "Type", "Status", "VideoChatMembers"});
    partyMemberDescriptor = getDescriptor().getMessageTypes().get(4);
    partyMemberAccessorTable = new GeneratedMessageV3.FieldAccessorTable(partyMemberDescriptor,
        new String[]{"Uid", "Status", "VideoStatus", "ChannelKey", "IsGuest", "Ucode", "NickName", "AvatarUrl"});
    AuvObject.getDescriptor();
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

/**
 * Protobuf type {@code com.veltetro.proto.fun.UserStats}
 */
public static final class UserStats extends
    GeneratedMessageV3 implements
    UserStatsOrBuilder {
private static final long serialVersionUID = 0L;
  // Use UserStats.newBuilder() to construct.
  private UserStats(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  private UserStats() {
    topicCount_ = 0;
    circleCount_ = 0;
    followCount_ = 0;
    followerCount_ = 0;
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private UserStats(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 8: {

            topicCount_ = input.readUInt32();
            break;
          }
          case 16: {

            circleCount_ = input.readUInt32();
            break;
          }
          case 24: {

            followCount_ = input.readUInt32();
            break;
          }
          case 32: {

            followerCount_ = input.readUInt32();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return FunObject.userStatsDescriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return FunObject.userStatsAccessorTable
        .ensureFieldAccessorsInitialized(
            UserStats.class, UserStats.Builder.class);
  }

  public static final int TOPIC_COUNT_FIELD_NUMBER = 1;
  private int topicCount_;
  /**
   * <code>uint32 topic_count = 1;</code>
   */
  public int getTopicCount() {
    return topicCount_;
  }

  public static final int CIRCLE_COUNT_FIELD_NUMBER = 2;
  private int circleCount_;
  /**
   * <code>uint32 circle_count = 2;</code>
   */
  public int getCircleCount() {
    return circleCount_;
  }

  public static final int FOLLOW_COUNT_FIELD_NUMBER = 3;
  private int followCount_;
  /**
   * <code>uint32 follow_count = 3;</code>
   */
  public int getFollowCount() {
    return followCount_;
  }

  public static final int FOLLOWER_COUNT_FIELD_NUMBER = 4;
  private int followerCount_;
  /**
   * <code>uint32 follower_count = 4;</code>
   */
  public int getFollowerCount() {
    return followerCount_;
  }

  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    if (topicCount_ != 0) {
      output.writeUInt32(1, topicCount_);
    }
    if (circleCount_ != 0) {
      output.writeUInt32(2, circleCount_);
    }
    if (followCount_ != 0) {
      output.writeUInt32(3, followCount_);
    }
    if (followerCount_ != 0) {
      output.writeUInt32(4, followerCount_);
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (topicCount_ != 0) {
      size += CodedOutputStream
        .computeUInt32Size(1, topicCount_);
    }
    if (circleCount_ != 0) {
      size += CodedOutputStream
        .computeUInt32Size(2, circleCount_);
    }
    if (followCount_ != 0) {
      size += CodedOutputStream
        .computeUInt32Size(3, followCount_);
    }
    if (followerCount_ != 0) {
      size += CodedOutputStream
        .computeUInt32Size(4, followerCount_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof UserStats)) {
      return super.equals(obj);
    }
    UserStats other = (UserStats) obj;

    boolean result = true;
    result = result && (getTopicCount()
        == other.getTopicCount());
    result = result && (getCircleCount()
        == other.getCircleCount());
    result = result && (getFollowCount()
        == other.getFollowCount());
    result = result && (getFollowerCount()
        == other.getFollowerCount());
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + TOPIC_COUNT_FIELD_NUMBER;
    hash = (53 * hash) + getTopicCount();
    hash = (37 * hash) + CIRCLE_COUNT_FIELD_NUMBER;
    hash = (53 * hash) + getCircleCount();
    hash = (37 * hash) + FOLLOW_COUNT_FIELD_NUMBER;
    hash = (53 * hash) + getFollowCount();
    hash = (37 * hash) + FOLLOWER_COUNT_FIELD_NUMBER;
    hash = (53 * hash) + getFollowerCount();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static UserStats parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static UserStats parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static UserStats parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static UserStats parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static UserStats parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static UserStats parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static UserStats parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static UserStats parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static UserStats parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static UserStats parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static UserStats parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static UserStats parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(UserStats prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.veltetro.proto.fun.UserStats}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      UserStatsOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return FunObject.userStatsDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return FunObject.userStatsAccessorTable
          .ensureFieldAccessorsInitialized(
              UserStats.class, UserStats.Builder.class);
    }

    // Construct using com.veltetro.proto.fun.FunObject.UserStats.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (UserStats.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      super.clear();
      topicCount_ = 0;

      circleCount_ = 0;

      followCount_ = 0;

      followerCount_ = 0;

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return FunObject.userStatsDescriptor;
    }

    @Override
    public UserStats getDefaultInstanceForType() {
      return UserStats.getDefaultInstance();
    }

    @Override
    public UserStats build() {
      UserStats result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public UserStats buildPartial() {
      UserStats result = new UserStats(this);
      result.topicCount_ = topicCount_;
      result.circleCount_ = circleCount_;
      result.followCount_ = followCount_;
      result.followerCount_ = followerCount_;
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      if (other instanceof UserStats) {
        return mergeFrom((UserStats)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(UserStats other) {
      if (other == UserStats.getDefaultInstance()) return this;
      if (other.getTopicCount() != 0) {
        setTopicCount(other.getTopicCount());
      }
      if (other.getCircleCount() != 0) {
        setCircleCount(other.getCircleCount());
      }
      if (other.getFollowCount() != 0) {
        setFollowCount(other.getFollowCount());
      }
      if (other.getFollowerCount() != 0) {
        setFollowerCount(other.getFollowerCount());
      }
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      UserStats parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (UserStats) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private int topicCount_ ;
    /**
     * <code>uint32 topic_count = 1;</code>
     */
    public int getTopicCount() {
      return topicCount_;
    }
    /**
     * <code>uint32 topic_count = 1;</code>
     */
    public Builder setTopicCount(int value) {
      
      topicCount_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 topic_count = 1;</code>
     */
    public Builder clearTopicCount() {
      
      topicCount_ = 0;
      onChanged();
      return this;
    }

    private int circleCount_ ;
    /**
     * <code>uint32 circle_count = 2;</code>
     */
    public int getCircleCount() {
      return circleCount_;
    }
    /**
     * <code>uint32 circle_count = 2;</code>
     */
    public Builder setCircleCount(int value) {
      
      circleCount_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 circle_count = 2;</code>
     */
    public Builder clearCircleCount() {
      
      circleCount_ = 0;
      onChanged();
      return this;
    }

    private int followCount_ ;
    /**
     * <code>uint32 follow_count = 3;</code>
     */
    public int getFollowCount() {
      return followCount_;
    }
    /**
     * <code>uint32 follow_count = 3;</code>
     */
    public Builder setFollowCount(int value) {
      
      followCount_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 follow_count = 3;</code>
     */
    public Builder clearFollowCount() {
      
      followCount_ = 0;
      onChanged();
      return this;
    }

    private int followerCount_ ;
    /**
     * <code>uint32 follower_count = 4;</code>
     */
    public int getFollowerCount() {
      return followerCount_;
    }
    /**
     * <code>uint32 follower_count = 4;</code>
     */
    public Builder setFollowerCount(int value) {
      
      followerCount_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 follower_count = 4;</code>
     */
    public Builder clearFollowerCount() {
      
      followerCount_ = 0;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

  }

  private static final UserStats DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new UserStats();
  }

  public static UserStats getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<UserStats>
      PARSER = new AbstractParser<UserStats>() {
    @Override
    public UserStats parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return new UserStats(input, extensionRegistry);
    }
  };

  public static Parser<UserStats> parser() {
    return PARSER;
  }

  @Override
  public Parser<UserStats> getParserForType() {
    return PARSER;
  }

  @Override
  public UserStats getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

/**
 * Protobuf type {@code com.veltetro.proto.fun.UserExtension}
 */
public static final class UserExtension extends
    GeneratedMessageV3 implements
    UserExtensionOrBuilder {
private static final long serialVersionUID = 0L;
  // Use UserExtension.newBuilder() to construct.
  private UserExtension(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  private UserExtension() {
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private UserExtension(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            UserStats.Builder subBuilder = null;
            if (userStats_ != null) {
              subBuilder = userStats_.toBuilder();
            }
            userStats_ = input.readMessage(UserStats.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(userStats_);
              userStats_ = subBuilder.buildPartial();
            }

            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return FunObject.userExtensionDescriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return FunObject.userExtensionAccessorTable
        .ensureFieldAccessorsInitialized(
            UserExtension.class, UserExtension.Builder.class);
  }

  public static final int USER_STATS_FIELD_NUMBER = 1;
  private UserStats userStats_;
  /**
   * <code>.com.veltetro.proto.fun.UserStats user_stats = 1;</code>
   */
  public boolean hasUserStats() {
    return userStats_ != null;
  }
  /**
   * <code>.com.veltetro.proto.fun.UserStats user_stats = 1;</code>
   */
  public UserStats getUserStats() {
    return userStats_ == null ? UserStats.getDefaultInstance() : userStats_;
  }
  /**
   * <code>.com.veltetro.proto.fun.UserStats user_stats = 1;</code>
   */
  public UserStatsOrBuilder getUserStatsOrBuilder() {
    return getUserStats();
  }

  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    if (userStats_ != null) {
      output.writeMessage(1, getUserStats());
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (userStats_ != null) {
      size += CodedOutputStream
        .computeMessageSize(1, getUserStats());
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof UserExtension)) {
      return super.equals(obj);
    }
    UserExtension other = (UserExtension) obj;

    boolean result = true;
    result = result && (hasUserStats() == other.hasUserStats());
    if (hasUserStats()) {
      result = result && getUserStats()
          .equals(other.getUserStats());
    }
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasUserStats()) {
      hash = (37 * hash) + USER_STATS_FIELD_NUMBER;
      hash = (53 * hash) + getUserStats().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static UserExtension parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static UserExtension parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static UserExtension parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static UserExtension parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static UserExtension parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static UserExtension parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static UserExtension parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static UserExtension parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static UserExtension parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static UserExtension parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static UserExtension parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static UserExtension parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(UserExtension prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.veltetro.proto.fun.UserExtension}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      UserExtensionOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return FunObject.userExtensionDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return FunObject.userExtensionAccessorTable
          .ensureFieldAccessorsInitialized(
              UserExtension.class, UserExtension.Builder.class);
    }

    // Construct using com.veltetro.proto.fun.FunObject.UserExtension.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (UserExtension.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      super.clear();
      if (userStatsBuilder_ == null) {
        userStats_ = null;
      } else {
        userStats_ = null;
        userStatsBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return FunObject.userExtensionDescriptor;
    }

    @Override
    public UserExtension getDefaultInstanceForType() {
      return UserExtension.getDefaultInstance();
    }

    @Override
    public UserExtension build() {
      UserExtension result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public UserExtension buildPartial() {
      UserExtension result = new UserExtension(this);
      if (userStatsBuilder_ == null) {
        result.userStats_ = userStats_;
      } else {
        result.userStats_ = userStatsBuilder_.build();
      }
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      if (other instanceof UserExtension) {
        return mergeFrom((UserExtension)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(UserExtension other) {
      if (other == UserExtension.getDefaultInstance()) return this;
      if (other.hasUserStats()) {
        mergeUserStats(other.getUserStats());
      }
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      UserExtension parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (UserExtension) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private UserStats userStats_ = null;
    private SingleFieldBuilderV3<
        UserStats, UserStats.Builder, UserStatsOrBuilder> userStatsBuilder_;
    /**
     * <code>.com.veltetro.proto.fun.UserStats user_stats = 1;</code>
     */
    public boolean hasUserStats() {
      return userStatsBuilder_ != null || userStats_ != null;
    }
    /**
     * <code>.com.veltetro.proto.fun.UserStats user_stats = 1;</code>
     */
    public UserStats getUserStats() {
      if (userStatsBuilder_ == null) {
        return userStats_ == null ? UserStats.getDefaultInstance() : userStats_;
      } else {
        return userStatsBuilder_.getMessage();
      }
    }
    /**
     * <code>.com.veltetro.proto.fun.UserStats user_stats = 1;</code>
     */
    public Builder setUserStats(UserStats value) {
      if (userStatsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        userStats_ = value;
        onChanged();
      } else {
        userStatsBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <code>.com.veltetro.proto.fun.UserStats user_stats = 1;</code>
     */
    public Builder setUserStats(
        UserStats.Builder builderForValue) {
      if (userStatsBuilder_ == null) {
        userStats_ = builderForValue.build();
        onChanged();
      } else {
        userStatsBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <code>.com.veltetro.proto.fun.UserStats user_stats = 1;</code>
     */
    public Builder mergeUserStats(UserStats value) {
      if (userStatsBuilder_ == null) {
        if (userStats_ != null) {
          userStats_ =
            UserStats.newBuilder(userStats_).mergeFrom(value).buildPartial();
        } else {
          userStats_ = value;
        }
        onChanged();
      } else {
        userStatsBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <code>.com.veltetro.proto.fun.UserStats user_stats = 1;</code>
     */
    public Builder clearUserStats() {
      if (userStatsBuilder_ == null) {
        userStats_ = null;
        onChanged();
      } else {
        userStats_ = null;
        userStatsBuilder_ = null;
      }

      return this;
    }
    /**
     * <code>.com.veltetro.proto.fun.UserStats user_stats = 1;</code>
     */
    public UserStats.Builder getUserStatsBuilder() {
      
      onChanged();
      return getUserStatsFieldBuilder().getBuilder();
    }
    /**
     * <code>.com.veltetro.proto.fun.UserStats user_stats = 1;</code>
     */
    public UserStatsOrBuilder getUserStatsOrBuilder() {
      if (userStatsBuilder_ != null) {
        return userStatsBuilder_.getMessageOrBuilder();
      } else {
        return userStats_ == null ?
            UserStats.getDefaultInstance() : userStats_;
      }
    }
    /**
     * <code>.com.veltetro.proto.fun.UserStats user_stats = 1;</code>
     */
    private SingleFieldBuilderV3<
        UserStats, UserStats.Builder, UserStatsOrBuilder> 
        getUserStatsFieldBuilder() {
      if (userStatsBuilder_ == null) {
        userStatsBuilder_ = new SingleFieldBuilderV3<
            UserStats, UserStats.Builder, UserStatsOrBuilder>(
                getUserStats(),
                getParentForChildren(),
                isClean());
        userStats_ = null;
      }
      return userStatsBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

  }

  private static final UserExtension DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new UserExtension();
  }

  public static UserExtension getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<UserExtension>
      PARSER = new AbstractParser<UserExtension>() {
    @Override
    public UserExtension parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return new UserExtension(input, extensionRegistry);
    }
  };

  public static Parser<UserExtension> parser() {
    return PARSER;
  }

  @Override
  public Parser<UserExtension> getParserForType() {
    return PARSER;
  }

  @Override
  public UserExtension getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

/**
 * Protobuf type {@code com.veltetro.proto.fun.CreateChatboxReqExtension}
 */
public static final class CreateChatboxReqExtension extends
    GeneratedMessageV3 implements
    CreateChatboxReqExtensionOrBuilder {
private static final long serialVersionUID = 0L;
  // Use CreateChatboxReqExtension.newBuilder() to construct.
  private CreateChatboxReqExtension(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  private CreateChatboxReqExtension() {
    circleId_ = 0L;
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private CreateChatboxReqExtension(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 8: {

            circleId_ = input.readUInt64();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return FunObject.createChatboxReqExtensionDescriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return FunObject.createChatboxReqExtensionAccessorTable
        .ensureFieldAccessorsInitialized(
            CreateChatboxReqExtension.class, CreateChatboxReqExtension.Builder.class);
  }

  public static final int CIRCLE_ID_FIELD_NUMBER = 1;
  private long circleId_;
  /**
   * <pre>
   *圈子id
   * </pre>
   *
   * <code>uint64 circle_id = 1;</code>
   */
  public long getCircleId() {
    return circleId_;
  }

  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    if (circleId_ != 0L) {
      output.writeUInt64(1, circleId_);
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (circleId_ != 0L) {
      size += CodedOutputStream
        .computeUInt64Size(1, circleId_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof CreateChatboxReqExtension)) {
      return super.equals(obj);
    }
    CreateChatboxReqExtension other = (CreateChatboxReqExtension) obj;

    boolean result = true;
    result = result && (getCircleId()
        == other.getCircleId());
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + CIRCLE_ID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getCircleId());
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static CreateChatboxReqExtension parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static CreateChatboxReqExtension parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static CreateChatboxReqExtension parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static CreateChatboxReqExtension parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static CreateChatboxReqExtension parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static CreateChatboxReqExtension parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static CreateChatboxReqExtension parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static CreateChatboxReqExtension parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static CreateChatboxReqExtension parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static CreateChatboxReqExtension parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static CreateChatboxReqExtension parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static CreateChatboxReqExtension parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(CreateChatboxReqExtension prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.veltetro.proto.fun.CreateChatboxReqExtension}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      CreateChatboxReqExtensionOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return FunObject.createChatboxReqExtensionDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return FunObject.createChatboxReqExtensionAccessorTable
          .ensureFieldAccessorsInitialized(
              CreateChatboxReqExtension.class, CreateChatboxReqExtension.Builder.class);
    }

    // Construct using com.veltetro.proto.fun.FunObject.CreateChatboxReqExtension.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (CreateChatboxReqExtension.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      super.clear();
      circleId_ = 0L;

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return FunObject.createChatboxReqExtensionDescriptor;
    }

    @Override
    public CreateChatboxReqExtension getDefaultInstanceForType() {
      return CreateChatboxReqExtension.getDefaultInstance();
    }

    @Override
    public CreateChatboxReqExtension build() {
      CreateChatboxReqExtension result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public CreateChatboxReqExtension buildPartial() {
      CreateChatboxReqExtension result = new CreateChatboxReqExtension(this);
      result.circleId_ = circleId_;
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      if (other instanceof CreateChatboxReqExtension) {
        return mergeFrom((CreateChatboxReqExtension)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(CreateChatboxReqExtension other) {
      if (other == CreateChatboxReqExtension.getDefaultInstance()) return this;
      if (other.getCircleId() != 0L) {
        setCircleId(other.getCircleId());
      }
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      CreateChatboxReqExtension parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (CreateChatboxReqExtension) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private long circleId_ ;
    /**
     * <pre>
     *圈子id
     * </pre>
     *
     * <code>uint64 circle_id = 1;</code>
     */
    public long getCircleId() {
      return circleId_;
    }
    /**
     * <pre>
     *圈子id
     * </pre>
     *
     * <code>uint64 circle_id = 1;</code>
     */
    public Builder setCircleId(long value) {
      
      circleId_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *圈子id
     * </pre>
     *
     * <code>uint64 circle_id = 1;</code>
     */
    public Builder clearCircleId() {
      
      circleId_ = 0L;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

  }

  private static final CreateChatboxReqExtension DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new CreateChatboxReqExtension();
  }

  public static CreateChatboxReqExtension getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<CreateChatboxReqExtension>
      PARSER = new AbstractParser<CreateChatboxReqExtension>() {
    @Override
    public CreateChatboxReqExtension parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return new CreateChatboxReqExtension(input, extensionRegistry);
    }
  };

  public static Parser<CreateChatboxReqExtension> parser() {
    return PARSER;
  }

  @Override
  public Parser<CreateChatboxReqExtension> getParserForType() {
    return PARSER;
  }

  @Override
  public CreateChatboxReqExtension getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

/**
 * Protobuf type {@code com.veltetro.proto.fun.Party}
 */
public static final class Party extends
    GeneratedMessageV3 implements
    PartyOrBuilder {
private static final long serialVersionUID = 0L;
  // Use Party.newBuilder() to construct.
  private Party(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  private Party() {
    creatorId_ = 0L;
    chatboxId_ = 0L;
    circleId_ = 0L;
    type_ = 0;
    status_ = 0;
    videoChatMembers_ = Collections.emptyList();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private Party(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 8: {

            creatorId_ = input.readUInt64();
            break;
          }
          case 16: {

            chatboxId_ = input.readUInt64();
            break;
          }
          case 24: {

            circleId_ = input.readUInt64();
            break;
          }
          case 32: {
            int rawValue = input.readEnum();

            type_ = rawValue;
            break;
          }
          case 40: {

            status_ = input.readUInt32();
            break;
          }
          case 50: {
            if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
              videoChatMembers_ = new ArrayList<PartyMember>();
              mutable_bitField0_ |= 0x00000020;
            }
            videoChatMembers_.add(
                input.readMessage(PartyMember.parser(), extensionRegistry));
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
        videoChatMembers_ = Collections.unmodifiableList(videoChatMembers_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return FunObject.partyDescriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return FunObject.partyAccessorTable
        .ensureFieldAccessorsInitialized(
            Party.class, Party.Builder.class);
  }

  /**
   * Protobuf enum {@code com.veltetro.proto.fun.Party.PartyType}
   */
  public enum PartyType
      implements ProtocolMessageEnum {
    /**
     * <pre>
     * 聊天室
     * </pre>
     *
     * <code>CHAT_ROOM = 0;</code>
     */
    CHAT_ROOM(0),
    /**
     * <pre>
     * 视频聊天
     * </pre>
     *
     * <code>VIDEO_CHAT = 1;</code>
     */
    VIDEO_CHAT(1),
    /**
     * <pre>
     * 影厅
     * </pre>
     *
     * <code>MOVIE_HALL = 2;</code>
     */
    MOVIE_HALL(2),
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     * 聊天室
     * </pre>
     *
     * <code>CHAT_ROOM = 0;</code>
     */
    public static final int CHAT_ROOM_VALUE = 0;
    /**
     * <pre>
     * 视频聊天
     * </pre>
     *
     * <code>VIDEO_CHAT = 1;</code>
     */
    public static final int VIDEO_CHAT_VALUE = 1;
    /**
     * <pre>
     * 影厅
     * </pre>
     *
     * <code>MOVIE_HALL = 2;</code>
     */
    public static final int MOVIE_HALL_VALUE = 2;


    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static PartyType valueOf(int value) {
      return forNumber(value);
    }

    public static PartyType forNumber(int value) {
      switch (value) {
        case 0: return CHAT_ROOM;
        case 1: return VIDEO_CHAT;
        case 2: return MOVIE_HALL;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<PartyType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        PartyType> internalValueMap =
          new Internal.EnumLiteMap<PartyType>() {
            public PartyType findValueByNumber(int number) {
              return PartyType.forNumber(number);
            }
          };

    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(ordinal());
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      return Party.getDescriptor().getEnumTypes().get(0);
    }

    private static final PartyType[] VALUES = values();

    public static PartyType valueOf(
        Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      return VALUES[desc.getIndex()];
    }

    private final int value;

    private PartyType(int value) {
      this.value = value;
    }

  }

  private int bitField0_;
  public static final int CREATOR_ID_FIELD_NUMBER = 1;
  private long creatorId_;
  /**
   * <pre>
   *Party创建者
   * </pre>
   *
   * <code>uint64 creator_id = 1;</code>
   */
  public long getCreatorId() {
    return creatorId_;
  }

  public static final int CHATBOX_ID_FIELD_NUMBER = 2;
  private long chatboxId_;
  /**
   * <pre>
   *会话id
   * </pre>
   *
   * <code>uint64 chatbox_id = 2;</code>
   */
  public long getChatboxId() {
    return chatboxId_;
  }

  public static final int CIRCLE_ID_FIELD_NUMBER = 3;
  private long circleId_;
  /**
   * <pre>
   *圈子ID
   * </pre>
   *
   * <code>uint64 circle_id = 3;</code>
   */
  public long getCircleId() {
    return circleId_;
  }

  public static final int TYPE_FIELD_NUMBER = 4;
  private int type_;
  /**
   * <pre>
   *party类型
   * </pre>
   *
   * <code>.com.veltetro.proto.fun.Party.PartyType type = 4;</code>
   */
  public int getTypeValue() {
    return type_;
  }
  /**
   * <pre>
   *party类型
   * </pre>
   *
   * <code>.com.veltetro.proto.fun.Party.PartyType type = 4;</code>
   */
  public PartyType getType() {
    PartyType result = PartyType.valueOf(type_);
    return result == null ? PartyType.UNRECOGNIZED : result;
  }

  public static final int STATUS_FIELD_NUMBER = 5;
  private int status_;
  /**
   * <code>uint32 status = 5;</code>
   */
  public int getStatus() {
    return status_;
  }

  public static final int VIDEOCHATMEMBERS_FIELD_NUMBER = 6;
  private List<PartyMember> videoChatMembers_;
  /**
   * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
   */
  public List<PartyMember> getVideoChatMembersList() {
    return videoChatMembers_;
  }
  /**
   * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
   */
  public List<? extends PartyMemberOrBuilder>
      getVideoChatMembersOrBuilderList() {
    return videoChatMembers_;
  }
  /**
   * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
   */
  public int getVideoChatMembersCount() {
    return videoChatMembers_.size();
  }
  /**
   * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
   */
  public PartyMember getVideoChatMembers(int index) {
    return videoChatMembers_.get(index);
  }
  /**
   * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
   */
  public PartyMemberOrBuilder getVideoChatMembersOrBuilder(
      int index) {
    return videoChatMembers_.get(index);
  }

  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    if (creatorId_ != 0L) {
      output.writeUInt64(1, creatorId_);
    }
    if (chatboxId_ != 0L) {
      output.writeUInt64(2, chatboxId_);
    }
    if (circleId_ != 0L) {
      output.writeUInt64(3, circleId_);
    }
    if (type_ != PartyType.CHAT_ROOM.getNumber()) {
      output.writeEnum(4, type_);
    }
    if (status_ != 0) {
      output.writeUInt32(5, status_);
    }
    for (int i = 0; i < videoChatMembers_.size(); i++) {
      output.writeMessage(6, videoChatMembers_.get(i));
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (creatorId_ != 0L) {
      size += CodedOutputStream
        .computeUInt64Size(1, creatorId_);
    }
    if (chatboxId_ != 0L) {
      size += CodedOutputStream
        .computeUInt64Size(2, chatboxId_);
    }
    if (circleId_ != 0L) {
      size += CodedOutputStream
        .computeUInt64Size(3, circleId_);
    }
    if (type_ != PartyType.CHAT_ROOM.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(4, type_);
    }
    if (status_ != 0) {
      size += CodedOutputStream
        .computeUInt32Size(5, status_);
    }
    for (int i = 0; i < videoChatMembers_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(6, videoChatMembers_.get(i));
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof Party)) {
      return super.equals(obj);
    }
    Party other = (Party) obj;

    boolean result = true;
    result = result && (getCreatorId()
        == other.getCreatorId());
    result = result && (getChatboxId()
        == other.getChatboxId());
    result = result && (getCircleId()
        == other.getCircleId());
    result = result && type_ == other.type_;
    result = result && (getStatus()
        == other.getStatus());
    result = result && getVideoChatMembersList()
        .equals(other.getVideoChatMembersList());
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + CREATOR_ID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getCreatorId());
    hash = (37 * hash) + CHATBOX_ID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getChatboxId());
    hash = (37 * hash) + CIRCLE_ID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getCircleId());
    hash = (37 * hash) + TYPE_FIELD_NUMBER;
    hash = (53 * hash) + type_;
    hash = (37 * hash) + STATUS_FIELD_NUMBER;
    hash = (53 * hash) + getStatus();
    if (getVideoChatMembersCount() > 0) {
      hash = (37 * hash) + VIDEOCHATMEMBERS_FIELD_NUMBER;
      hash = (53 * hash) + getVideoChatMembersList().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static Party parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Party parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Party parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Party parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Party parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Party parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Party parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static Party parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static Party parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static Party parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static Party parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static Party parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(Party prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.veltetro.proto.fun.Party}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      PartyOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return FunObject.partyDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return FunObject.partyAccessorTable
          .ensureFieldAccessorsInitialized(
              Party.class, Party.Builder.class);
    }

    // Construct using com.veltetro.proto.fun.FunObject.Party.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (Party.alwaysUseFieldBuilders) {
        getVideoChatMembersFieldBuilder();
      }
    }
    @Override
    public Builder clear() {
      super.clear();
      creatorId_ = 0L;

      chatboxId_ = 0L;

      circleId_ = 0L;

      type_ = 0;

      status_ = 0;

      if (videoChatMembersBuilder_ == null) {
        videoChatMembers_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
      } else {
        videoChatMembersBuilder_.clear();
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return FunObject.partyDescriptor;
    }

    @Override
    public Party getDefaultInstanceForType() {
      return Party.getDefaultInstance();
    }

    @Override
    public Party build() {
      Party result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public Party buildPartial() {
      Party result = new Party(this);
      int from_bitField0_ = bitField0_;
      result.creatorId_ = creatorId_;
      result.chatboxId_ = chatboxId_;
      result.circleId_ = circleId_;
      result.type_ = type_;
      result.status_ = status_;
      if (videoChatMembersBuilder_ == null) {
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          videoChatMembers_ = Collections.unmodifiableList(videoChatMembers_);
          bitField0_ = (bitField0_ & ~0x00000020);
        }
        result.videoChatMembers_ = videoChatMembers_;
      } else {
        result.videoChatMembers_ = videoChatMembersBuilder_.build();
      }
      result.bitField0_ = 0;
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      if (other instanceof Party) {
        return mergeFrom((Party)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(Party other) {
      if (other == Party.getDefaultInstance()) return this;
      if (other.getCreatorId() != 0L) {
        setCreatorId(other.getCreatorId());
      }
      if (other.getChatboxId() != 0L) {
        setChatboxId(other.getChatboxId());
      }
      if (other.getCircleId() != 0L) {
        setCircleId(other.getCircleId());
      }
      if (other.type_ != 0) {
        setTypeValue(other.getTypeValue());
      }
      if (other.getStatus() != 0) {
        setStatus(other.getStatus());
      }
      if (videoChatMembersBuilder_ == null) {
        if (!other.videoChatMembers_.isEmpty()) {
          if (videoChatMembers_.isEmpty()) {
            videoChatMembers_ = other.videoChatMembers_;
            bitField0_ = (bitField0_ & ~0x00000020);
          } else {
            ensureVideoChatMembersIsMutable();
            videoChatMembers_.addAll(other.videoChatMembers_);
          }
          onChanged();
        }
      } else {
        if (!other.videoChatMembers_.isEmpty()) {
          if (videoChatMembersBuilder_.isEmpty()) {
            videoChatMembersBuilder_.dispose();
            videoChatMembersBuilder_ = null;
            videoChatMembers_ = other.videoChatMembers_;
            bitField0_ = (bitField0_ & ~0x00000020);
            videoChatMembersBuilder_ = 
              GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getVideoChatMembersFieldBuilder() : null;
          } else {
            videoChatMembersBuilder_.addAllMessages(other.videoChatMembers_);
          }
        }
      }
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Party parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (Party) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    private int bitField0_;

    private long creatorId_ ;
    /**
     * <pre>
     *Party创建者
     * </pre>
     *
     * <code>uint64 creator_id = 1;</code>
     */
    public long getCreatorId() {
      return creatorId_;
    }
    /**
     * <pre>
     *Party创建者
     * </pre>
     *
     * <code>uint64 creator_id = 1;</code>
     */
    public Builder setCreatorId(long value) {
      
      creatorId_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *Party创建者
     * </pre>
     *
     * <code>uint64 creator_id = 1;</code>
     */
    public Builder clearCreatorId() {
      
      creatorId_ = 0L;
      onChanged();
      return this;
    }

    private long chatboxId_ ;
    /**
     * <pre>
     *会话id
     * </pre>
     *
     * <code>uint64 chatbox_id = 2;</code>
     */
    public long getChatboxId() {
      return chatboxId_;
    }
    /**
     * <pre>
     *会话id
     * </pre>
     *
     * <code>uint64 chatbox_id = 2;</code>
     */
    public Builder setChatboxId(long value) {
      
      chatboxId_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *会话id
     * </pre>
     *
     * <code>uint64 chatbox_id = 2;</code>
     */
    public Builder clearChatboxId() {
      
      chatboxId_ = 0L;
      onChanged();
      return this;
    }

    private long circleId_ ;
    /**
     * <pre>
     *圈子ID
     * </pre>
     *
     * <code>uint64 circle_id = 3;</code>
     */
    public long getCircleId() {
      return circleId_;
    }
    /**
     * <pre>
     *圈子ID
     * </pre>
     *
     * <code>uint64 circle_id = 3;</code>
     */
    public Builder setCircleId(long value) {
      
      circleId_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *圈子ID
     * </pre>
     *
     * <code>uint64 circle_id = 3;</code>
     */
    public Builder clearCircleId() {
      
      circleId_ = 0L;
      onChanged();
      return this;
    }

    private int type_ = 0;
    /**
     * <pre>
     *party类型
     * </pre>
     *
     * <code>.com.veltetro.proto.fun.Party.PartyType type = 4;</code>
     */
    public int getTypeValue() {
      return type_;
    }
    /**
     * <pre>
     *party类型
     * </pre>
     *
     * <code>.com.veltetro.proto.fun.Party.PartyType type = 4;</code>
     */
    public Builder setTypeValue(int value) {
      type_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *party类型
     * </pre>
     *
     * <code>.com.veltetro.proto.fun.Party.PartyType type = 4;</code>
     */
    public PartyType getType() {
      PartyType result = PartyType.valueOf(type_);
      return result == null ? PartyType.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     *party类型
     * </pre>
     *
     * <code>.com.veltetro.proto.fun.Party.PartyType type = 4;</code>
     */
    public Builder setType(PartyType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      type_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <pre>
     *party类型
     * </pre>
     *
     * <code>.com.veltetro.proto.fun.Party.PartyType type = 4;</code>
     */
    public Builder clearType() {
      
      type_ = 0;
      onChanged();
      return this;
    }

    private int status_ ;
    /**
     * <code>uint32 status = 5;</code>
     */
    public int getStatus() {
      return status_;
    }
    /**
     * <code>uint32 status = 5;</code>
     */
    public Builder setStatus(int value) {
      
      status_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 status = 5;</code>
     */
    public Builder clearStatus() {
      
      status_ = 0;
      onChanged();
      return this;
    }

    private List<PartyMember> videoChatMembers_ =
      Collections.emptyList();
    private void ensureVideoChatMembersIsMutable() {
      if (!((bitField0_ & 0x00000020) == 0x00000020)) {
        videoChatMembers_ = new ArrayList<PartyMember>(videoChatMembers_);
        bitField0_ |= 0x00000020;
       }
    }

    private RepeatedFieldBuilderV3<
        PartyMember, PartyMember.Builder, PartyMemberOrBuilder> videoChatMembersBuilder_;

    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public List<PartyMember> getVideoChatMembersList() {
      if (videoChatMembersBuilder_ == null) {
        return Collections.unmodifiableList(videoChatMembers_);
      } else {
        return videoChatMembersBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public int getVideoChatMembersCount() {
      if (videoChatMembersBuilder_ == null) {
        return videoChatMembers_.size();
      } else {
        return videoChatMembersBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public PartyMember getVideoChatMembers(int index) {
      if (videoChatMembersBuilder_ == null) {
        return videoChatMembers_.get(index);
      } else {
        return videoChatMembersBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public Builder setVideoChatMembers(
        int index, PartyMember value) {
      if (videoChatMembersBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureVideoChatMembersIsMutable();
        videoChatMembers_.set(index, value);
        onChanged();
      } else {
        videoChatMembersBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public Builder setVideoChatMembers(
        int index, PartyMember.Builder builderForValue) {
      if (videoChatMembersBuilder_ == null) {
        ensureVideoChatMembersIsMutable();
        videoChatMembers_.set(index, builderForValue.build());
        onChanged();
      } else {
        videoChatMembersBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public Builder addVideoChatMembers(PartyMember value) {
      if (videoChatMembersBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureVideoChatMembersIsMutable();
        videoChatMembers_.add(value);
        onChanged();
      } else {
        videoChatMembersBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public Builder addVideoChatMembers(
        int index, PartyMember value) {
      if (videoChatMembersBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureVideoChatMembersIsMutable();
        videoChatMembers_.add(index, value);
        onChanged();
      } else {
        videoChatMembersBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public Builder addVideoChatMembers(
        PartyMember.Builder builderForValue) {
      if (videoChatMembersBuilder_ == null) {
        ensureVideoChatMembersIsMutable();
        videoChatMembers_.add(builderForValue.build());
        onChanged();
      } else {
        videoChatMembersBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public Builder addVideoChatMembers(
        int index, PartyMember.Builder builderForValue) {
      if (videoChatMembersBuilder_ == null) {
        ensureVideoChatMembersIsMutable();
        videoChatMembers_.add(index, builderForValue.build());
        onChanged();
      } else {
        videoChatMembersBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public Builder addAllVideoChatMembers(
        Iterable<? extends PartyMember> values) {
      if (videoChatMembersBuilder_ == null) {
        ensureVideoChatMembersIsMutable();
        AbstractMessageLite.Builder.addAll(
            values, videoChatMembers_);
        onChanged();
      } else {
        videoChatMembersBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public Builder clearVideoChatMembers() {
      if (videoChatMembersBuilder_ == null) {
        videoChatMembers_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        onChanged();
      } else {
        videoChatMembersBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public Builder removeVideoChatMembers(int index) {
      if (videoChatMembersBuilder_ == null) {
        ensureVideoChatMembersIsMutable();
        videoChatMembers_.remove(index);
        onChanged();
      } else {
        videoChatMembersBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public PartyMember.Builder getVideoChatMembersBuilder(
        int index) {
      return getVideoChatMembersFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public PartyMemberOrBuilder getVideoChatMembersOrBuilder(
        int index) {
      if (videoChatMembersBuilder_ == null) {
        return videoChatMembers_.get(index);  } else {
        return videoChatMembersBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public List<? extends PartyMemberOrBuilder>
         getVideoChatMembersOrBuilderList() {
      if (videoChatMembersBuilder_ != null) {
        return videoChatMembersBuilder_.getMessageOrBuilderList();
      } else {
        return Collections.unmodifiableList(videoChatMembers_);
      }
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public PartyMember.Builder addVideoChatMembersBuilder() {
      return getVideoChatMembersFieldBuilder().addBuilder(
          PartyMember.getDefaultInstance());
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public PartyMember.Builder addVideoChatMembersBuilder(
        int index) {
      return getVideoChatMembersFieldBuilder().addBuilder(
          index, PartyMember.getDefaultInstance());
    }
    /**
     * <code>repeated .com.veltetro.proto.fun.PartyMember videoChatMembers = 6;</code>
     */
    public List<PartyMember.Builder>
         getVideoChatMembersBuilderList() {
      return getVideoChatMembersFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilderV3<
        PartyMember, PartyMember.Builder, PartyMemberOrBuilder>
        getVideoChatMembersFieldBuilder() {
      if (videoChatMembersBuilder_ == null) {
        videoChatMembersBuilder_ = new RepeatedFieldBuilderV3<
            PartyMember, PartyMember.Builder, PartyMemberOrBuilder>(
                videoChatMembers_,
                ((bitField0_ & 0x00000020) == 0x00000020),
                getParentForChildren(),
                isClean());
        videoChatMembers_ = null;
      }
      return videoChatMembersBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

  }

  private static final Party DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Party();
  }

  public static Party getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<Party>
      PARSER = new AbstractParser<Party>() {
    @Override
    public Party parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return new Party(input, extensionRegistry);
    }
  };

  public static Parser<Party> parser() {
    return PARSER;
  }

  @Override
  public Parser<Party> getParserForType() {
    return PARSER;
  }

  @Override
  public Party getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

/**
 * Protobuf type {@code com.veltetro.proto.fun.PartyMember}
 */
public static final class PartyMember extends
    GeneratedMessageV3 implements
    PartyMemberOrBuilder {
private static final long serialVersionUID = 0L;
  // Use PartyMember.newBuilder() to construct.
  private PartyMember(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  private PartyMember() {
    uid_ = 0L;
    status_ = 0;
    videoStatus_ = 0;
    channelKey_ = "";
    isGuest_ = 0;
    ucode_ = "";
    nickName_ = "";
    avatarUrl_ = "";
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private PartyMember(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 8: {

            uid_ = input.readUInt64();
            break;
          }
          case 16: {
            int rawValue = input.readEnum();

            status_ = rawValue;
            break;
          }
          case 24: {
            int rawValue = input.readEnum();

            videoStatus_ = rawValue;
            break;
          }
          case 34: {
            String s = input.readStringRequireUtf8();

            channelKey_ = s;
            break;
          }
          case 40: {

            isGuest_ = input.readUInt32();
            break;
          }
          case 50: {
            String s = input.readStringRequireUtf8();

            ucode_ = s;
            break;
          }
          case 58: {
            String s = input.readStringRequireUtf8();

            nickName_ = s;
            break;
          }
          case 66: {
            String s = input.readStringRequireUtf8();

            avatarUrl_ = s;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return FunObject.partyMemberDescriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return FunObject.partyMemberAccessorTable
        .ensureFieldAccessorsInitialized(
            PartyMember.class, PartyMember.Builder.class);
  }

  /**
   * Protobuf enum {@code com.veltetro.proto.fun.PartyMember.MemberStatus}
   */
  public enum MemberStatus
      implements ProtocolMessageEnum {
    /**
     * <code>NOTIN_CHAT = 0;</code>
     */
    NOTIN_CHAT(0),
    /**
     * <code>NORMAL_CHAT = 1;</code>
     */
    NORMAL_CHAT(1),
    /**
     * <pre>
     * 临时离开party
     * </pre>
     *
     * <code>PARTY_TEMPAWAY = 2;</code>
     */
    PARTY_TEMPAWAY(2),
    /**
     * <code>VIDEO_CHAT = 3;</code>
     */
    VIDEO_CHAT(3),
    /**
     * <code>VIDEO_TEMPAWAY = 4;</code>
     */
    VIDEO_TEMPAWAY(4),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>NOTIN_CHAT = 0;</code>
     */
    public static final int NOTIN_CHAT_VALUE = 0;
    /**
     * <code>NORMAL_CHAT = 1;</code>
     */
    public static final int NORMAL_CHAT_VALUE = 1;
    /**
     * <pre>
     * 临时离开party
     * </pre>
     *
     * <code>PARTY_TEMPAWAY = 2;</code>
     */
    public static final int PARTY_TEMPAWAY_VALUE = 2;
    /**
     * <code>VIDEO_CHAT = 3;</code>
     */
    public static final int VIDEO_CHAT_VALUE = 3;
    /**
     * <code>VIDEO_TEMPAWAY = 4;</code>
     */
    public static final int VIDEO_TEMPAWAY_VALUE = 4;


    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static MemberStatus valueOf(int value) {
      return forNumber(value);
    }

    public static MemberStatus forNumber(int value) {
      switch (value) {
        case 0: return NOTIN_CHAT;
        case 1: return NORMAL_CHAT;
        case 2: return PARTY_TEMPAWAY;
        case 3: return VIDEO_CHAT;
        case 4: return VIDEO_TEMPAWAY;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<MemberStatus>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        MemberStatus> internalValueMap =
          new Internal.EnumLiteMap<MemberStatus>() {
            public MemberStatus findValueByNumber(int number) {
              return MemberStatus.forNumber(number);
            }
          };

    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(ordinal());
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      return PartyMember.getDescriptor().getEnumTypes().get(0);
    }

    private static final MemberStatus[] VALUES = values();

    public static MemberStatus valueOf(
        Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      return VALUES[desc.getIndex()];
    }

    private final int value;

    private MemberStatus(int value) {
      this.value = value;
    }

  }

  /**
   * Protobuf enum {@code com.veltetro.proto.fun.PartyMember.VideoStatus}
   */
  public enum VideoStatus
      implements ProtocolMessageEnum {
    /**
     * <pre>
     * 纯连麦频道
     * </pre>
     *
     * <code>VOICE_ONLY = 0;</code>
     */
    VOICE_ONLY(0),
    /**
     * <pre>
     * 视频频道
     * </pre>
     *
     * <code>VOICE_VIDEO = 1;</code>
     */
    VOICE_VIDEO(1),
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     * 纯连麦频道
     * </pre>
     *
     * <code>VOICE_ONLY = 0;</code>
     */
    public static final int VOICE_ONLY_VALUE = 0;
    /**
     * <pre>
     * 视频频道
     * </pre>
     *
     * <code>VOICE_VIDEO = 1;</code>
     */
    public static final int VOICE_VIDEO_VALUE = 1;


    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static VideoStatus valueOf(int value) {
      return forNumber(value);
    }

    public static VideoStatus forNumber(int value) {
      switch (value) {
        case 0: return VOICE_ONLY;
        case 1: return VOICE_VIDEO;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<VideoStatus>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        VideoStatus> internalValueMap =
          new Internal.EnumLiteMap<VideoStatus>() {
            public VideoStatus findValueByNumber(int number) {
              return VideoStatus.forNumber(number);
            }
          };

    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(ordinal());
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      return PartyMember.getDescriptor().getEnumTypes().get(1);
    }

    private static final VideoStatus[] VALUES = values();

    public static VideoStatus valueOf(
        Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      return VALUES[desc.getIndex()];
    }

    private final int value;

    private VideoStatus(int value) {
      this.value = value;
    }

  }

  public static final int UID_FIELD_NUMBER = 1;
  private long uid_;
  /**
   * <pre>
   *用户id
   * </pre>
   *
   * <code>uint64 uid = 1;</code>
   */
  public long getUid() {
    return uid_;
  }

  public static final int STATUS_FIELD_NUMBER = 2;
  private int status_;
  /**
   * <code>.com.veltetro.proto.fun.PartyMember.MemberStatus status = 2;</code>
   */
  public int getStatusValue() {
    return status_;
  }
  /**
   * <code>.com.veltetro.proto.fun.PartyMember.MemberStatus status = 2;</code>
   */
  public MemberStatus getStatus() {
    MemberStatus result = MemberStatus.valueOf(status_);
    return result == null ? MemberStatus.UNRECOGNIZED : result;
  }

  public static final int VIDEO_STATUS_FIELD_NUMBER = 3;
  private int videoStatus_;
  /**
   * <pre>
   * 视频模式
   * </pre>
   *
   * <code>.com.veltetro.proto.fun.PartyMember.VideoStatus video_status = 3;</code>
   */
  public int getVideoStatusValue() {
    return videoStatus_;
  }
  /**
   * <pre>
   * 视频模式
   * </pre>
   *
   * <code>.com.veltetro.proto.fun.PartyMember.VideoStatus video_status = 3;</code>
   */
  public VideoStatus getVideoStatus() {
    VideoStatus result = VideoStatus.valueOf(videoStatus_);
    return result == null ? VideoStatus.UNRECOGNIZED : result;
  }

  public static final int CHANNEL_KEY_FIELD_NUMBER = 4;
  private volatile Object channelKey_;
  /**
   * <code>string channel_key = 4;</code>
   */
  public String getChannelKey() {
    Object ref = channelKey_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      channelKey_ = s;
      return s;
    }
  }
  /**
   * <code>string channel_key = 4;</code>
   */
  public ByteString
      getChannelKeyBytes() {
    Object ref = channelKey_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      channelKey_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int IS_GUEST_FIELD_NUMBER = 5;
  private int isGuest_;
  /**
   * <pre>
   *是否是游客
   * </pre>
   *
   * <code>uint32 is_guest = 5;</code>
   */
  public int getIsGuest() {
    return isGuest_;
  }

  public static final int UCODE_FIELD_NUMBER = 6;
  private volatile Object ucode_;
  /**
   * <pre>
   *用户号码
   * </pre>
   *
   * <code>string ucode = 6;</code>
   */
  public String getUcode() {
    Object ref = ucode_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      ucode_ = s;
      return s;
    }
  }
  /**
   * <pre>
   *用户号码
   * </pre>
   *
   * <code>string ucode = 6;</code>
   */
  public ByteString
      getUcodeBytes() {
    Object ref = ucode_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      ucode_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int NICK_NAME_FIELD_NUMBER = 7;
  private volatile Object nickName_;
  /**
   * <pre>
   *用户昵称
   * </pre>
   *
   * <code>string nick_name = 7;</code>
   */
  public String getNickName() {
    Object ref = nickName_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      nickName_ = s;
      return s;
    }
  }
  /**
   * <pre>
   *用户昵称
   * </pre>
   *
   * <code>string nick_name = 7;</code>
   */
  public ByteString
      getNickNameBytes() {
    Object ref = nickName_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      nickName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int AVATAR_URL_FIELD_NUMBER = 8;
  private volatile Object avatarUrl_;
  /**
   * <pre>
   *用户头像链接
   * </pre>
   *
   * <code>string avatar_url = 8;</code>
   */
  public String getAvatarUrl() {
    Object ref = avatarUrl_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      avatarUrl_ = s;
      return s;
    }
  }
  /**
   * <pre>
   *用户头像链接
   * </pre>
   *
   * <code>string avatar_url = 8;</code>
   */
  public ByteString
      getAvatarUrlBytes() {
    Object ref = avatarUrl_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      avatarUrl_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    if (uid_ != 0L) {
      output.writeUInt64(1, uid_);
    }
    if (status_ != MemberStatus.NOTIN_CHAT.getNumber()) {
      output.writeEnum(2, status_);
    }
    if (videoStatus_ != VideoStatus.VOICE_ONLY.getNumber()) {
      output.writeEnum(3, videoStatus_);
    }
    if (!getChannelKeyBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 4, channelKey_);
    }
    if (isGuest_ != 0) {
      output.writeUInt32(5, isGuest_);
    }
    if (!getUcodeBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 6, ucode_);
    }
    if (!getNickNameBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 7, nickName_);
    }
    if (!getAvatarUrlBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 8, avatarUrl_);
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (uid_ != 0L) {
      size += CodedOutputStream
        .computeUInt64Size(1, uid_);
    }
    if (status_ != MemberStatus.NOTIN_CHAT.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(2, status_);
    }
    if (videoStatus_ != VideoStatus.VOICE_ONLY.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(3, videoStatus_);
    }
    if (!getChannelKeyBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(4, channelKey_);
    }
    if (isGuest_ != 0) {
      size += CodedOutputStream
        .computeUInt32Size(5, isGuest_);
    }
    if (!getUcodeBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(6, ucode_);
    }
    if (!getNickNameBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(7, nickName_);
    }
    if (!getAvatarUrlBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(8, avatarUrl_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof PartyMember)) {
      return super.equals(obj);
    }
    PartyMember other = (PartyMember) obj;

    boolean result = true;
    result = result && (getUid()
        == other.getUid());
    result = result && status_ == other.status_;
    result = result && videoStatus_ == other.videoStatus_;
    result = result && getChannelKey()
        .equals(other.getChannelKey());
    result = result && (getIsGuest()
        == other.getIsGuest());
    result = result && getUcode()
        .equals(other.getUcode());
    result = result && getNickName()
        .equals(other.getNickName());
    result = result && getAvatarUrl()
        .equals(other.getAvatarUrl());
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + UID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getUid());
    hash = (37 * hash) + STATUS_FIELD_NUMBER;
    hash = (53 * hash) + status_;
    hash = (37 * hash) + VIDEO_STATUS_FIELD_NUMBER;
    hash = (53 * hash) + videoStatus_;
    hash = (37 * hash) + CHANNEL_KEY_FIELD_NUMBER;
    hash = (53 * hash) + getChannelKey().hashCode();
    hash = (37 * hash) + IS_GUEST_FIELD_NUMBER;
    hash = (53 * hash) + getIsGuest();
    hash = (37 * hash) + UCODE_FIELD_NUMBER;
    hash = (53 * hash) + getUcode().hashCode();
    hash = (37 * hash) + NICK_NAME_FIELD_NUMBER;
    hash = (53 * hash) + getNickName().hashCode();
    hash = (37 * hash) + AVATAR_URL_FIELD_NUMBER;
    hash = (53 * hash) + getAvatarUrl().hashCode();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static PartyMember parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PartyMember parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PartyMember parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PartyMember parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PartyMember parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PartyMember parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PartyMember parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static PartyMember parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static PartyMember parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static PartyMember parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static PartyMember parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static PartyMember parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(PartyMember prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.veltetro.proto.fun.PartyMember}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      PartyMemberOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return FunObject.partyMemberDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return FunObject.partyMemberAccessorTable
          .ensureFieldAccessorsInitialized(
              PartyMember.class, PartyMember.Builder.class);
    }

    // Construct using com.veltetro.proto.fun.FunObject.PartyMember.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (PartyMember.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      super.clear();
      uid_ = 0L;

      status_ = 0;

      videoStatus_ = 0;

      channelKey_ = "";

      isGuest_ = 0;

      ucode_ = "";

      nickName_ = "";

      avatarUrl_ = "";

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return FunObject.partyMemberDescriptor;
    }

    @Override
    public PartyMember getDefaultInstanceForType() {
      return PartyMember.getDefaultInstance();
    }

    @Override
    public PartyMember build() {
      PartyMember result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public PartyMember buildPartial() {
      PartyMember result = new PartyMember(this);
      result.uid_ = uid_;
      result.status_ = status_;
      result.videoStatus_ = videoStatus_;
      result.channelKey_ = channelKey_;
      result.isGuest_ = isGuest_;
      result.ucode_ = ucode_;
      result.nickName_ = nickName_;
      result.avatarUrl_ = avatarUrl_;
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      if (other instanceof PartyMember) {
        return mergeFrom((PartyMember)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(PartyMember other) {
      if (other == PartyMember.getDefaultInstance()) return this;
      if (other.getUid() != 0L) {
        setUid(other.getUid());
      }
      if (other.status_ != 0) {
        setStatusValue(other.getStatusValue());
      }
      if (other.videoStatus_ != 0) {
        setVideoStatusValue(other.getVideoStatusValue());
      }
      if (!other.getChannelKey().isEmpty()) {
        channelKey_ = other.channelKey_;
        onChanged();
      }
      if (other.getIsGuest() != 0) {
        setIsGuest(other.getIsGuest());
      }
      if (!other.getUcode().isEmpty()) {
        ucode_ = other.ucode_;
        onChanged();
      }
      if (!other.getNickName().isEmpty()) {
        nickName_ = other.nickName_;
        onChanged();
      }
      if (!other.getAvatarUrl().isEmpty()) {
        avatarUrl_ = other.avatarUrl_;
        onChanged();
      }
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      PartyMember parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (PartyMember) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private long uid_ ;
    /**
     * <pre>
     *用户id
     * </pre>
     *
     * <code>uint64 uid = 1;</code>
     */
    public long getUid() {
      return uid_;
    }
    /**
     * <pre>
     *用户id
     * </pre>
     *
     * <code>uint64 uid = 1;</code>
     */
    public Builder setUid(long value) {
      
      uid_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *用户id
     * </pre>
     *
     * <code>uint64 uid = 1;</code>
     */
    public Builder clearUid() {
      
      uid_ = 0L;
      onChanged();
      return this;
    }

    private int status_ = 0;
    /**
     * <code>.com.veltetro.proto.fun.PartyMember.MemberStatus status = 2;</code>
     */
    public int getStatusValue() {
      return status_;
    }
    /**
     * <code>.com.veltetro.proto.fun.PartyMember.MemberStatus status = 2;</code>
     */
    public Builder setStatusValue(int value) {
      status_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.com.veltetro.proto.fun.PartyMember.MemberStatus status = 2;</code>
     */
    public MemberStatus getStatus() {
      MemberStatus result = MemberStatus.valueOf(status_);
      return result == null ? MemberStatus.UNRECOGNIZED : result;
    }
    /**
     * <code>.com.veltetro.proto.fun.PartyMember.MemberStatus status = 2;</code>
     */
    public Builder setStatus(MemberStatus value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      status_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.com.veltetro.proto.fun.PartyMember.MemberStatus status = 2;</code>
     */
    public Builder clearStatus() {
      
      status_ = 0;
      onChanged();
      return this;
    }

    private int videoStatus_ = 0;
    /**
     * <pre>
     * 视频模式
     * </pre>
     *
     * <code>.com.veltetro.proto.fun.PartyMember.VideoStatus video_status = 3;</code>
     */
    public int getVideoStatusValue() {
      return videoStatus_;
    }
    /**
     * <pre>
     * 视频模式
     * </pre>
     *
     * <code>.com.veltetro.proto.fun.PartyMember.VideoStatus video_status = 3;</code>
     */
    public Builder setVideoStatusValue(int value) {
      videoStatus_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 视频模式
     * </pre>
     *
     * <code>.com.veltetro.proto.fun.PartyMember.VideoStatus video_status = 3;</code>
     */
    public VideoStatus getVideoStatus() {
      VideoStatus result = VideoStatus.valueOf(videoStatus_);
      return result == null ? VideoStatus.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * 视频模式
     * </pre>
     *
     * <code>.com.veltetro.proto.fun.PartyMember.VideoStatus video_status = 3;</code>
     */
    public Builder setVideoStatus(VideoStatus value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      videoStatus_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 视频模式
     * </pre>
     *
     * <code>.com.veltetro.proto.fun.PartyMember.VideoStatus video_status = 3;</code>
     */
    public Builder clearVideoStatus() {
      
      videoStatus_ = 0;
      onChanged();
      return this;
    }

    private Object channelKey_ = "";
    /**
     * <code>string channel_key = 4;</code>
     */
    public String getChannelKey() {
      Object ref = channelKey_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        channelKey_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string channel_key = 4;</code>
     */
    public ByteString
        getChannelKeyBytes() {
      Object ref = channelKey_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        channelKey_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string channel_key = 4;</code>
     */
    public Builder setChannelKey(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      channelKey_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string channel_key = 4;</code>
     */
    public Builder clearChannelKey() {
      
      channelKey_ = getDefaultInstance().getChannelKey();
      onChanged();
      return this;
    }
    /**
     * <code>string channel_key = 4;</code>
     */
    public Builder setChannelKeyBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      channelKey_ = value;
      onChanged();
      return this;
    }

    private int isGuest_ ;
    /**
     * <pre>
     *是否是游客
     * </pre>
     *
     * <code>uint32 is_guest = 5;</code>
     */
    public int getIsGuest() {
      return isGuest_;
    }
    /**
     * <pre>
     *是否是游客
     * </pre>
     *
     * <code>uint32 is_guest = 5;</code>
     */
    public Builder setIsGuest(int value) {
      
      isGuest_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *是否是游客
     * </pre>
     *
     * <code>uint32 is_guest = 5;</code>
     */
    public Builder clearIsGuest() {
      
      isGuest_ = 0;
      onChanged();
      return this;
    }

    private Object ucode_ = "";
    /**
     * <pre>
     *用户号码
     * </pre>
     *
     * <code>string ucode = 6;</code>
     */
    public String getUcode() {
      Object ref = ucode_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        ucode_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     *用户号码
     * </pre>
     *
     * <code>string ucode = 6;</code>
     */
    public ByteString
        getUcodeBytes() {
      Object ref = ucode_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        ucode_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     *用户号码
     * </pre>
     *
     * <code>string ucode = 6;</code>
     */
    public Builder setUcode(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      ucode_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *用户号码
     * </pre>
     *
     * <code>string ucode = 6;</code>
     */
    public Builder clearUcode() {
      
      ucode_ = getDefaultInstance().getUcode();
      onChanged();
      return this;
    }
    /**
     * <pre>
     *用户号码
     * </pre>
     *
     * <code>string ucode = 6;</code>
     */
    public Builder setUcodeBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      ucode_ = value;
      onChanged();
      return this;
    }

    private Object nickName_ = "";
    /**
     * <pre>
     *用户昵称
     * </pre>
     *
     * <code>string nick_name = 7;</code>
     */
    public String getNickName() {
      Object ref = nickName_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        nickName_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     *用户昵称
     * </pre>
     *
     * <code>string nick_name = 7;</code>
     */
    public ByteString
        getNickNameBytes() {
      Object ref = nickName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        nickName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     *用户昵称
     * </pre>
     *
     * <code>string nick_name = 7;</code>
     */
    public Builder setNickName(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      nickName_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *用户昵称
     * </pre>
     *
     * <code>string nick_name = 7;</code>
     */
    public Builder clearNickName() {
      
      nickName_ = getDefaultInstance().getNickName();
      onChanged();
      return this;
    }
    /**
     * <pre>
     *用户昵称
     * </pre>
     *
     * <code>string nick_name = 7;</code>
     */
    public Builder setNickNameBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      nickName_ = value;
      onChanged();
      return this;
    }

    private Object avatarUrl_ = "";
    /**
     * <pre>
     *用户头像链接
     * </pre>
     *
     * <code>string avatar_url = 8;</code>
     */
    public String getAvatarUrl() {
      Object ref = avatarUrl_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        avatarUrl_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     *用户头像链接
     * </pre>
     *
     * <code>string avatar_url = 8;</code>
     */
    public ByteString
        getAvatarUrlBytes() {
      Object ref = avatarUrl_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        avatarUrl_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     *用户头像链接
     * </pre>
     *
     * <code>string avatar_url = 8;</code>
     */
    public Builder setAvatarUrl(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      avatarUrl_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *用户头像链接
     * </pre>
     *
     * <code>string avatar_url = 8;</code>
     */
    public Builder clearAvatarUrl() {
      
      avatarUrl_ = getDefaultInstance().getAvatarUrl();
      onChanged();
      return this;
    }
    /**
     * <pre>
     *用户头像链接
     * </pre>
     *
     * <code>string avatar_url = 8;</code>
     */
    public Builder setAvatarUrlBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      avatarUrl_ = value;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

  }

  private static final PartyMember DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new PartyMember();
  }

  public static PartyMember getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<PartyMember>
      PARSER = new AbstractParser<PartyMember>() {
    @Override
    public PartyMember parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return new PartyMember(input, extensionRegistry);
    }
  };

  public static Parser<PartyMember> parser() {
    return PARSER;
  }

  @Override
  public Parser<PartyMember> getParserForType() {
    return PARSER;
  }

  @Override
  public PartyMember getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

public interface UserStatsOrBuilder extends
    MessageOrBuilder {

  /**
   * <code>uint32 topic_count = 1;</code>
   */
  int getTopicCount();

  /**
   * <code>uint32 circle_count = 2;</code>
   */
  int getCircleCount();

  /**
   * <code>uint32 follow_count = 3;</code>
   */
  int getFollowCount();

  /**
   * <code>uint32 follower_count = 4;</code>
   */
  int getFollowerCount();
}

public interface UserExtensionOrBuilder extends
    MessageOrBuilder {

  UserStats getUserStats();

  UserStatsOrBuilder getUserStatsOrBuilder();

  boolean hasUserStats();
}

public interface CreateChatboxReqExtensionOrBuilder extends
    MessageOrBuilder {

  long getCircleId();
}

public interface PartyOrBuilder extends
    MessageOrBuilder {

  long getChatboxId();

  long getCircleId();

  long getCreatorId();

  int getStatus();

  Party.PartyType getType();

  int getTypeValue();

  PartyMember getVideoChatMembers(int index);

  int getVideoChatMembersCount();

  List<PartyMember> getVideoChatMembersList();

  PartyMemberOrBuilder getVideoChatMembersOrBuilder(int index);

  List<? extends PartyMemberOrBuilder> getVideoChatMembersOrBuilderList();
}

public interface PartyMemberOrBuilder extends
    MessageOrBuilder {

  String getAvatarUrl();

  ByteString getAvatarUrlBytes();

  String getChannelKey();

  ByteString getChannelKeyBytes();

  int getIsGuest();

  String getNickName();

  ByteString getNickNameBytes();

  PartyMember.MemberStatus getStatus();

  int getStatusValue();

  String getUcode();

  ByteString getUcodeBytes();

  long getUid();

  PartyMember.VideoStatus getVideoStatus();

  int getVideoStatusValue();
}
}
