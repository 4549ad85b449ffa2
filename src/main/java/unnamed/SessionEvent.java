/*
 * Pairs session data with application info and always reports its event type as SESSION_START.
 * equals compares only the two fields, while hashCode also folds in the fixed event type.
 */
package unnamed;

public final class SessionEvent {
  public final ApplicationInfo applicationInfo;
  public final SessionData sessionData;

  public SessionEvent(SessionData p, ApplicationInfo a) {
    sessionData = p;
    applicationInfo = a;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object)
      return true;

    if (!(object instanceof SessionEvent))
      return false;

    SessionEvent event = (SessionEvent) object;
    return sessionData.equals(event.sessionData)
        && applicationInfo.equals(event.applicationInfo);
  }

  @Override
  public final int hashCode() {
    // The event-type term is the same for every instance, so equal objects still hash equally; the
    // hash is (E*31 + s)*31 + a.
    int hash = EventType2.SESSION_START.hashCode() * 31;
    hash = (sessionData.hashCode() + hash) * 31;
    return applicationInfo.hashCode() + hash;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("SessionEvent(eventType=");
    builder.append(EventType2.SESSION_START);
    builder.append(", sessionData=");
    builder.append(sessionData);
    builder.append(", applicationInfo=");
    builder.append(applicationInfo);
    builder.append(")");
    return builder.toString();
  }
}
