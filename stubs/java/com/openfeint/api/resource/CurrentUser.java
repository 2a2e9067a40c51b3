// Stand-in for the OpenFeint SDK's signed-in user resource.
package com.openfeint.api.resource;

public class CurrentUser extends User {
}
