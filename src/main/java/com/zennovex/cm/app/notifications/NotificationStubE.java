package com.zennovex.cm.app.notifications;

class NotificationStubE {
}
