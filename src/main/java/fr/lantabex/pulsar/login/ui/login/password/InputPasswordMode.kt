package fr.lantabex.pulsar.login.ui.login.password

/**
 * What the password keypad asks for: the password (Default), the temporary password the bank sent
 * (TemporaryPassword), or the current password before renewing an expired one (PasswordChange).
 * Its ordinal travels in the fragment's arguments.
 */
enum class InputPasswordMode {
    Default,
    TemporaryPassword,
    PasswordChange
}
